/*
 * Shows a centred text page and starts a bundle check through Ajx3UpgradeManager with no result
 * callback. Once the check reports success, the text is swapped for the completion message. If the
 * check is cancelled, success is never reported and the loading text stays.
 */
package com.autonavi.business.ajx3.upgrade;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.autonavi.business.pages.fragmentcontainer.page.AbstractBasePage;

/**
 * The bundle loading page: loads the bundles found in the CP bundle folders (nothing can be
 * downloaded here) and says how far it got.
 */
public class NativeDownLoadPage extends AbstractBasePage<Object> {
    /**
     * loadingSucceed is called on a worker thread, so text updates are posted to the main looper.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mText;

    @Override
    protected Object createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setBackgroundColor(Color.WHITE);
        mText.setText("正在加载资源…");
        setContentView(mText);
        // A null callback means the found file names are not used. Only the success signal matters
        // here.
        Ajx3UpgradeManager.getInstance().reCheckUpgrade(null, new Ajx3UpgradeManager.LoadingCP() {
            @Override
            public void loadingFile() {
            }

            @Override
            public void loadingSucceed() {
                show("资源加载完成");
            }
        });
    }

    private void show(final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mText.setText(text);
            }
        });
    }
}
