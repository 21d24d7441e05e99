/*
 * Builds the two navigation views once in init and then lets script calls change parts of them.
 * Each setter gets a JSON string, pulls one key out with field, and writes it only when that key
 * is present. A tap on a view becomes a JSON message sent to the callback given to init. Call init
 * first: before it, every setter does nothing and both getters return null.
 */
package com.autonavi.business.sctx;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.business.ajx3.utils.AjxFileUtils;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The native views scripts fill during navigation: a top view (middle icon, "title" from
 * setNaviCustomView, "text" from updateNaviCenterParams) and a bottom view ("message" from
 * setNaviBottomMessage). Their heights are the "padding" top and bottom of the navigation margin
 * JSON (standard units). A tap on either reaches the navigation callback as {orderId, view:
 * "custom" or "bottom"}.
 */
public class AjxNaviInfoCallback {
    /**
     * Supplies the orderId put into every tap message.
     */
    private final DriverRouteManager mManager;
    /**
     * Replaced on each init; tapped sends nothing while it is null.
     */
    private JsFunctionCallback mCallback;
    private LinearLayout mNaviView;
    private ImageView mMiddleIcon;
    private TextView mTitle;
    private TextView mCenterText;
    private TextView mBottomView;

    public AjxNaviInfoCallback(DriverRouteManager manager) {
        mManager = manager;
    }

    public void init(JsFunctionCallback callback, Context context, String marginJson) {
        mCallback = callback;
        // A null marginJson throws NullPointerException and malformed JSON throws JSONException.
        // Both are caught and leave padding null, so both views then wrap their content.
        JSONObject padding = null;
        try {
            padding = new JSONObject(marginJson).optJSONObject("padding");
        } catch (JSONException | NullPointerException e) {
            padding = null;
        }
        // When padding exists but lacks a key, optInt gives 0 for that side. For example,
        // {"padding":{"top":120}} sizes the top view from 120 standard units and the bottom view
        // from 0.
        int top = padding == null ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) DimensionUtils.standardUnitToPixelPrecise(padding.optInt("top"));
        int bottom = padding == null ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) DimensionUtils.standardUnitToPixelPrecise(padding.optInt("bottom"));
        // A LinearLayout is horizontal by default, so icon, title and center text sit in one row
        // in the order they are added.
        mNaviView = new LinearLayout(context);
        mNaviView.setGravity(Gravity.CENTER_VERTICAL);
        mNaviView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, top));
        mMiddleIcon = new ImageView(context);
        mTitle = new TextView(context);
        mCenterText = new TextView(context);
        mNaviView.addView(mMiddleIcon);
        mNaviView.addView(mTitle);
        mNaviView.addView(mCenterText);
        // The listener is on the whole row, so a tap on the icon or either text reports "custom".
        mNaviView.setOnClickListener(v -> tapped("custom"));
        mBottomView = new TextView(context);
        mBottomView.setGravity(Gravity.CENTER);
        mBottomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottom));
        mBottomView.setOnClickListener(v -> tapped("bottom"));
    }

    /**
     * Builds a message such as {"orderId":…,"view":"bottom"}. The JSONException from put is only
     * printed, and no message is sent.
     */
    private void tapped(String view) {
        if (mCallback != null) {
            try {
                mCallback.callback(new JSONObject().put("orderId", mManager.getOrderId()).put("view", view).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null until init has run.
     */
    public View getCustomNaviView() {
        return mNaviView;
    }

    public View getCustomNaviBottomView() {
        return mBottomView;
    }

    /**
     * A null bitmap keeps the previous icon.
     */
    public void middleChangeIcon(IAjxContext context, String url) {
        Bitmap icon = AjxFileUtils.getImage(context, url);
        if (mMiddleIcon != null && icon != null) {
            mMiddleIcon.setImageBitmap(icon);
        }
    }

    /**
     * JSON without "title" keeps the old title, so this only ever replaces text and never clears
     * it.
     */
    public void setNaviCustomView(String json) {
        String title = field(json, "title");
        if (mTitle != null && title != null) {
            mTitle.setText(title);
        }
    }

    /**
     * All three children are created together in init, so checking the row is enough. Clearing
     * first means JSON without "title" leaves the row blank.
     */
    public void resetNaviCustomView(String json) {
        if (mNaviView != null) {
            mMiddleIcon.setImageDrawable(null);
            mTitle.setText(null);
            mCenterText.setText(null);
        }
        setNaviCustomView(json);
    }

    /**
     * Same rule as the title: a missing "text" key keeps the current center text.
     */
    public void updateNaviCenterParams(String params) {
        String text = field(params, "text");
        if (mCenterText != null && text != null) {
            mCenterText.setText(text);
        }
    }

    /**
     * A missing "message" key keeps the current bottom text.
     */
    public void setNaviBottomMessage(String json) {
        String message = field(json, "message");
        if (mBottomView != null && message != null) {
            mBottomView.setText(message);
        }
    }

    /**
     * Returns null for null or malformed JSON and for an absent key. Non-string values come back
     * as text, for example 5 becomes "5".
     */
    private static String field(String json, String key) {
        try {
            JSONObject object = new JSONObject(json);
            return object.has(key) ? object.optString(key) : null;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
