/*
 * Full-screen portrait page that shows a declaration and reports the user's choice through two
 * Listener objects passed in its PageBundle. onCreate sets the layout and then reads the bundle;
 * without a bundle the page closes at once. The confirm button runs the agree listener, while the
 * cancel button and the hardware back key both run the cancel listener, and each of these paths
 * then finishes the page. Server-supplied colors restyle the confirm button, and on devices with
 * immersive support a placeholder view fills the status bar area.
 */
package com.autonavi.business.sctx;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.business.pages.fragmentcontainer.page.AbstractBasePage;
import com.autonavi.foundation.common.PageBundle;
import com.autonavi.foundation.utils.ImageUtil;
import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.common.R;
import com.autonavi.server.aos.serverkey;

public class NaviDeclarePage extends AbstractBasePage<NaviDeclarePresenter>{
    private Listener agreeListener;// 同意监听
    private Listener cancelListener;// 取消监听

    public static final String BUNDLE_KEY_AGREE_LISTENER = "bundle_key_agree_listener";
    public static final String BUNDLE_KEY_CANCEL_LISTENER = "bundle_key_cancel_listener";
    @Override
    protected NaviDeclarePresenter createPresenter() {
        return new NaviDeclarePresenter(this);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        requestScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.navi_declare);
        // Must follow setContentView, because it looks up the confirm, cancel and statusBar views.
        handleBundleArgs();
    }

    private void handleBundleArgs() {
        PageBundle bundle = this.getArguments();
        if (bundle == null) {
            finish();
        } else {
            // Either key may be absent, leaving that listener null so its button only closes the
            // page; a value of another type fails the cast.
            agreeListener = (Listener) bundle.get(BUNDLE_KEY_AGREE_LISTENER);
            cancelListener = (Listener) bundle.get(BUNDLE_KEY_CANCEL_LISTENER);
           
            // Both colors must be non-empty, otherwise the layout's own button style stays;
            // Color.parseColor throws IllegalArgumentException for a string it cannot read.
            if(!TextUtils.isEmpty(serverkey.getDialogBtnColor())&& !TextUtils.isEmpty(serverkey.getDialogBtnTextColor())){
                TextView confirmBtn = (TextView) findViewById(R.id.confirm);

                int dialogBtnColor = Color.parseColor(serverkey.getDialogBtnColor());
                //按钮色值
                GradientDrawable normalDrawable = ImageUtil.createRoundRectDrawable(dialogBtnColor, 225);
                // The two drawables share the color and differ only in the second argument; the
                // selector shows one in the pressed state and the other otherwise.
                GradientDrawable pressedDrawable = ImageUtil.createRoundRectDrawable(dialogBtnColor, 255);
                StateListDrawable states = ImageUtil.generatePressedSelector(normalDrawable, pressedDrawable);
                confirmBtn.setBackground(states);
                //按钮文字色值
                confirmBtn.setTextColor(Color.parseColor(serverkey.getDialogBtnTextColor()));
                
            }

            findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before finish, so it sees the page still open.
                    if (agreeListener != null) {
                        agreeListener.onActionHappen();
                    }
                    finish();
                }
            });
            findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onActionHappen();
                    }
                    finish();
                }
            });

            View statusBarView = findViewById(R.id.statusBar);
            if(ImmersiveStatusBarUtil.isDeviceSupportImmersive()) {
                // The placeholder takes the exact status bar height, so content starts below the
                // bar while the bar itself is made transparent in light mode.
                int statusBarHeight = ImmersiveStatusBarUtil.getStatusBarHeight(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                statusBarView.setLayoutParams(layoutParams);
                statusBarView.setBackgroundColor(Color.parseColor("#eff1f3"));
                ImmersiveStatusBarUtil.setStatusBarLightMode(getActivity(), Color.TRANSPARENT);
            }
        }
    }

    @Override
    protected void onHardwareBack() {
        if (cancelListener != null) {
            cancelListener.onActionHappen();
        }
        finish();
    }

    /**
     * Callback for one user action; the page holds one for agree and one for cancel and calls it
     * just before closing.
     */
    public interface Listener {

        void onActionHappen();
    }
}
