/*
 * Hosts a full-size camera scanner inside an Ajx page and reports back to JS through the
 * ocrStateChange event. JS attributes reach the property, which writes them into a shared options
 * object; a frameRect change calls setMaskView to copy the rectangle onto the camera mask. About
 * 200 ms after attach, result listeners are installed and then scanning starts. With autoScan on,
 * scan results can trigger a capture; the take manager's listener can also request a capture or
 * restart scanning. A taken picture is decoded, halved, saved as JPEG under the ocr folder and
 * sent to JS with code 0, and the folder is deleted when the page is destroyed.
 */
package com.autonavi.business.ajx3.ocr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.autonavi.business.ajx3.ocr.cameraview.CameraImpl;
import com.autonavi.business.ajx3.ocr.cameraview.MaskView;
import com.autonavi.business.ajx3.ocr.cameraview.ScannerCameraView;
import com.autonavi.foundation.utils.FileUtil;
import com.autonavi.foundation.utils.ImageUtil;
import com.autonavi.minimap.ajx3.IPageLifeCircleView;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;
import com.autonavi.server.aos.serverkey;
import com.autonavi.utils.os.ThreadPool;

import java.io.File;

public class Ajx3OcrScanView extends FrameLayout implements IPageLifeCircleView, ViewExtension {
    private static final String TAG = Ajx3OcrScanView.class.getSimpleName();

    private String mBusinessName = "ocr";
    /**
     * Ends with a separator so saveBitmapToFile can append a file name directly; onPageDestroy
     * deletes this same folder.
     */
    private String CAMERA_IMAGE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + serverkey.getSdRoot() + File.separator + mBusinessName + File.separator;
    private Ajx3OcrScanViewProperty mProperty;
    private IAjxContext mAjxContext;
    private ScannerCameraView mCameraView;
    private Ajx3OcrScanOptions mAjx3OcrScanOptions;
    /**
     * Wall-clock milliseconds of the last code-1 event sent to JS, used to throttle those events.
     */
    private long lastNotifyTime;
    /**
     * True from a capture request until the saved image has been reported, so auto and manual
     * captures cannot overlap; it is set on the calling thread and cleared on a pool thread.
     */
    private boolean isTakePhoto = false;


    /**
     * mAjxContext must be assigned before initView, which reads it, and the options object must
     * exist before the property, which keeps a reference to it.
     */
    public Ajx3OcrScanView(IAjxContext context) {
        super(context.getNativeContext());
        this.mAjxContext = context;
        initView();
        mAjx3OcrScanOptions = new Ajx3OcrScanOptions();
        mProperty = new Ajx3OcrScanViewProperty(this, mAjx3OcrScanOptions, context);
        // Registers with the singleton take manager so that manual take and reset requests reach
        // this view.
        OcrTakeManager.getInstance().setTakeListener(mTakeListener);
    }


    /**
     * takePhoto goes through the same guarded path as automatic capture; reset is the shown way to
     * resume scanning after a capture has stopped it.
     */
    private TakeListener mTakeListener = new TakeListener() {
        @Override
        public void takePhoto() {
            takePhotoOnThread();
        }

        @Override
        public void reset() {
            mCameraView.startScan();
        }
    };


    /**
     * Callbacks the take manager uses to drive this view: trigger a capture, or restart scanning.
     */
    public interface TakeListener {
        void takePhoto();

        void reset();
    }

    /**
     * Runs the capture on a new HandlerThread, which quits once the capture message has run;
     * isTakePhoto blocks re-entry until the picture callback clears it after saving and notifying
     * JS.
     */
    private void takePhotoOnThread() {
        if (isTakePhoto) {
            // 如果正在拍照 不处理
            return;
        }
        isTakePhoto = true;

        HandlerThread handlerThread = new HandlerThread("TakePhotoThread");
        handlerThread.start();

        Handler handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (mCameraView != null) {
                    // Scanning stops before the shot, and it stays stopped until reset is called
                    // or the view is attached again.
                    mCameraView.stopScan();
                    mCameraView.takePicture();
                }
            }
        };
        // The message must be queued before quitSafely, because messages sent after a quit are not
        // delivered; the what value 1 is not read by handleMessage.
        handler.sendEmptyMessage(1);
        handlerThread.quitSafely();
    }

    /**
     * Makes this layout fill its parent and adds the camera view as a full-size child.
     */
    private void initView() {
        // Ajx 的 width 和 height 设置为-1
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);

        mCameraView = new ScannerCameraView(mAjxContext.getNativeContext());
        LayoutParams cameraViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mCameraView.setLayoutParams(cameraViewLayoutParams);
        addView(mCameraView);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The property draws after the layout's own drawing, so it paints over the camera content.
        mProperty.onDraw(canvas);
    }

    @Override
    public void onPageStop(boolean finishing) {
    }

    @Override
    public void onPageResume(boolean firstResume) {

    }

    /**
     * Clears the keep-screen-on flag, deletes every captured image under the ocr folder and
     * releases the take manager when the page is destroyed.
     */
    @Override
    public void onPageDestroy() {
        ((Activity) mAjxContext.getNativeContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FileUtil.deleteDirectory(CAMERA_IMAGE_PATH);
        OcrTakeManager.getInstance().destroy();
    }

    @Override
    public void onNewIntent() {
    }

    @Override
    public BaseProperty getProperty() {
        return mProperty;
    }

    /**
     * This method and the ViewExtension methods below all forward to the property, which owns node
     * binding, size, style and attribute state.
     */
    @Override
    public void bind(AjxDomNode node) {
        mProperty.bind(node);
    }

    @Override
    public void bindStrictly(long nodeId) {
        mProperty.bindStrictly(nodeId);
    }

    @Override
    public void updateDiffProperty() {
        mProperty.updateDiffProperty();
    }

    @Override
    public void setSize(String type, float value, boolean isPercentage, boolean hasAnimation, boolean isInvalidate, boolean isInit) {
        mProperty.updateSize(type, value, isPercentage, hasAnimation, isInvalidate, isInit);
    }

    @Override
    public float getSize(String type) {
        return mProperty.getSize(type);
    }

    @Override
    public void setStyle(int nodeId, int type, Object value, boolean isPercentage, boolean hasAnimation, boolean isInvalidate, boolean isInit) {
        mProperty.updateStyle(nodeId, type, value, isPercentage, hasAnimation, isInvalidate, isInit);
    }

    @Override
    public Object getStyle(int type) {
        return mProperty.getStyle(type);
    }

    @Override
    public void setAttribute(String type, Object value, boolean hasAnimation, boolean isPercentage, boolean isInvalidate, boolean isInit) {
        mProperty.updateAttribute(type, value, hasAnimation, isPercentage, isInvalidate, isInit);
    }

    @Override
    public Object getAttribute(String type) {
        return mProperty.getAttribute(type);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 延迟 200ms 后开始预览和扫描
        mCameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // startPreview installs the result and picture listeners before scanning starts,
                // so the first scan results are already handled.
                startPreview();
                startScan();
            }
        }, 200);
    }

    /**
     * Starts the camera first, then frame scanning on top of it.
     */
    private void startScan() {
        mCameraView.start();
        mCameraView.startScan();
    }


    /**
     * Copies every tuning value into FrameScanner's static fields, forces DEBUG on, and then calls
     * reloadParams; because the fields are static, they affect every scanner in the process.
     */
    private void setScannerParams(ScannerConfig scannerConfig) {
        FrameScanner.DEBUG = true;
        FrameScanner.detectionRatio = scannerConfig.detectionRatio;
        FrameScanner.checkMinLengthRatio = scannerConfig.checkMinLengthRatio;
        FrameScanner.cannyThreshold1 = scannerConfig.cannyThreshold1;
        FrameScanner.cannyThreshold2 = scannerConfig.cannyThreshold2;
        FrameScanner.houghLinesThreshold = scannerConfig.houghLinesThreshold;
        FrameScanner.houghLinesMinLineLength = scannerConfig.houghLinesMinLineLength;
        FrameScanner.houghLinesMaxLineGap = scannerConfig.houghLinesMaxLineGap;
        FrameScanner.maxSize = scannerConfig.maxSize;
        FrameScanner.angleThreshold = scannerConfig.angleThreshold;
        FrameScanner.reloadParams();
    }

    /**
     * Called by the property whenever frameRect changes.
     */
    public void setMaskView() {
        // The size and offset are copied into maskConfig now, but hiddenMask is read only when the
        // posted runnable runs on the UI thread.
        final MaskConfig maskConfig = new MaskConfig();
        maskConfig.width = mAjx3OcrScanOptions.width;
        maskConfig.height = mAjx3OcrScanOptions.height;
        maskConfig.offsetX = mAjx3OcrScanOptions.left;
        maskConfig.offsetY = mAjx3OcrScanOptions.top;

        final MaskView maskView = (MaskView) mCameraView.getMaskView();
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                maskView.setMaskSize(maskConfig.width, maskConfig.height);
                maskView.setMaskOffset(maskConfig.offsetX, maskConfig.offsetY);
                maskView.setHiddenMask(mAjx3OcrScanOptions.hiddenMask);
            }
        });
        // Sets the mask view on the camera right away, before the posted size and offset changes
        // have run.
        mCameraView.setMaskView(maskView);
    }


    private void startPreview() {
        mCameraView.getSmartScanner().setPreview(false);
        mCameraView.setOnScanResultListener(new ScannerCameraView.OnScanResultListener() {
            @Override
            public boolean onScanResult(ScannerCameraView cameraView, int resultCode, byte[] yuv) {
                // For example, with count 3 the results 1, 1, 1 raise successCount to 3, which
                // triggers a capture and resets the counter; a 0 in between restarts the streak,
                // and other codes leave the counter unchanged.
                if (mAjx3OcrScanOptions.autoScan) {
                    if (resultCode == 0) {
                        successCount = 0;
                    } else if (resultCode == 1) {
                        successCount++;
                    }
                    // The check runs after every result; with the default count of 0, each result
                    // tries to capture, and isTakePhoto drops the repeats.
                    if (successCount >= mAjx3OcrScanOptions.count) {
                        successCount = 0;
                        takePhotoOnThread();
                    }
                    if (resultCode == 2) {
                        // Code 2 reaches JS at most once every 6 seconds; lastNotifyTime starts at 0
                        // so the first one always goes through.
                        if (System.currentTimeMillis() - lastNotifyTime > 6000) {
                            //通知JS
                            notifyJs(1, null);
                            lastNotifyTime = System.currentTimeMillis();
                        }
                    }
                }
                return false;
            }
        });
        mCameraView.addCallback(new CameraImpl.Callback() {
            @Override
            public void onPictureTaken(CameraImpl camera, final byte[] data) {
                super.onPictureTaken(camera, data);
                // Decoding, scaling and disk writes run on the thread pool, off the camera
                // callback thread.
                ThreadPool.defaultPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = compressBitmap(data);
                        String imgPath = saveBitmapToFile(bitmap);
                        // 通知JS react
                        notifyJs(0, imgPath);
                        // Cleared only after JS has received the path, which allows the next
                        // capture.
                        isTakePhoto = false;
                    }
                });
            }
        });
    }


    /**
     * Names the file by the current milliseconds, giving CAMERA_IMAGE_PATH + timestamp + ".jpg",
     * written at JPEG quality 90; the path is returned for notifyJs.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        // 生成图片
        File file = new File(CAMERA_IMAGE_PATH);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String fileUrl = CAMERA_IMAGE_PATH + System.currentTimeMillis() + ".jpg";
        ImageUtil.bitmap2FileByQuality(bitmap, fileUrl, 90);

        return fileUrl;
    }

    /**
     * Halves each side, so a 4000×3000 photo becomes 2000×1500, a quarter of the pixels; the
     * full-size decode is recycled, leaving only the scaled copy.
     */
    private Bitmap compressBitmap(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix matrix = new Matrix();
        // 图片长宽都缩小一半
        matrix.setScale(0.5f, 0.5f);
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return scaledBitmap;
    }


    /**
     * Consecutive code-1 scan results since the last code 0 or capture.
     */
    private int successCount = 0;

    private void notifyJs(int code, String imgPath) {
        EventInfo eventInfo = new EventInfo.Builder()
                .setEventName(Ajx3OcrScanViewProperty.EVENT_NAME)
                .setNodeId(mProperty.getNodeId())
                .addContent("imgPath", imgPath == null ? null : "file://" + imgPath)
                .addContent("code", code)
                .build();
        mAjxContext.invokeJsEvent(eventInfo);
    }

}
