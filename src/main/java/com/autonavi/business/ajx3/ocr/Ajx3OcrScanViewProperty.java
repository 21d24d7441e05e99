/*
 * Turns the OCR element's JS attributes into values on the shared options object and asks the view
 * to rebuild its mask when frameRect changes. The constructor turns on keep-screen-on for the
 * hosting window, which the view clears on page destroy. EVENT_NAME is the event name the view
 * uses when notifying JS.
 */
package com.autonavi.business.ajx3.ocr;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;

public class Ajx3OcrScanViewProperty extends BaseProperty<Ajx3OcrScanView> implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Name of every event the view sends to JS.
     */
    public static final String EVENT_NAME = "ocrStateChange";

    private static final String FRAME_RECT = "frameRect";
    private static final String ATTRIBUTE_COUNT = "count";
    private static final String ATTRIBUTE_AUTO_SCAN = "autoScan";
    private static final String ATTRIBUTE_TYPE = "type";
    private static final String ATTRIBUTE_ID = "id";
    private static final String ATTRIBUTE_HIDDEN_MASK = "hiddenMask";
    private Context mContext;
    private Ajx3OcrScanOptions mAjx3OcrScanOptions;
    private Ajx3OcrScanView mAjx3OcrScanView;

    /**
     * The native context is cast to Activity, so this element has to live in an Activity.
     */
    public Ajx3OcrScanViewProperty(Ajx3OcrScanView ajx3OcrScanView, Ajx3OcrScanOptions ajx3OcrScanOptions, IAjxContext context) {
        super(ajx3OcrScanView, context);
        mAjx3OcrScanView = ajx3OcrScanView;
        mContext = context.getNativeContext();
        Window window = ((Activity) mContext).getWindow();
        // 保持屏亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mAjx3OcrScanOptions = ajx3OcrScanOptions;
    }


    @Override
    protected void updateAttribute(String key, Object value) {
        StringBuilder sb = new StringBuilder();
        sb.append(key).append(":").append((String) value);
        switch (key) {
            case ATTRIBUTE_ID:
                mAjx3OcrScanOptions.id = (String) value;
                break;
            case FRAME_RECT:
                // The expected format is "left;top;width;height" in standard units, for example
                // "20;100;335;200"; each value is parsed as a double and converted to whole
                // pixels.
                String valueString = (String) value;
                if (TextUtils.isEmpty(valueString)) {
                    // 如果是空字符串 则宽高top left 均设置为 0
                    mAjx3OcrScanOptions.left = 0;
                    mAjx3OcrScanOptions.top = 0;
                    mAjx3OcrScanOptions.width = 0;
                    mAjx3OcrScanOptions.height = 0;
                } else {
                    String[] split = valueString.split(";");
                    mAjx3OcrScanOptions.left = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(split[0]));
                    mAjx3OcrScanOptions.top = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(split[1]));
                    mAjx3OcrScanOptions.width = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(split[2]));
                    mAjx3OcrScanOptions.height = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(split[3]));
                }
                // Runs for empty and non-empty values alike, so clearing the rectangle also resets
                // the mask to zero size.
                mAjx3OcrScanView.setMaskView();
                break;
            case ATTRIBUTE_TYPE:
                mAjx3OcrScanOptions.type = Integer.parseInt((String) value);
                break;
            case ATTRIBUTE_COUNT:
                // The count value must be an integer string; otherwise parseInt throws
                // NumberFormatException.
                mAjx3OcrScanOptions.count = Integer.parseInt((String) value);
                break;
            case ATTRIBUTE_AUTO_SCAN:
                // Only "true", in any letter case, enables automatic capture; any other string
                // disables it.
                mAjx3OcrScanOptions.autoScan = Boolean.parseBoolean((String) value);
                break;
            case ATTRIBUTE_HIDDEN_MASK:
                // Only 1 hides the mask; the change takes effect the next time setMaskView runs,
                // and the missing break lets the base class handle the key too.
                mAjx3OcrScanOptions.hiddenMask = Integer.parseInt((String) value) == 1;
                // 继续交给父类处理
            default:
                super.updateAttribute(key, value);
                break;
        }
    }

    @Override
    public void onGlobalLayout() {

    }
}
