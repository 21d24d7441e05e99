/*
 * Builds a web page in code: a vertical layout with a title bar above a WebView that fills the
 * rest. The config in the page arguments supplies the presenter, which decides whether the bar
 * shows, and the URL to load. The title reported by the loaded document fills the bar. Hardware
 * back walks the WebView history before leaving the page.
 */
package com.autonavi.business.webivew.page;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.business.pages.fragmentcontainer.page.AbstractBasePage;
import com.autonavi.business.webivew.config.WebViewPageConfig;
import com.autonavi.business.webivew.presenter.BaseWebViewPresenter;

/**
 * A web page on the page host: an Android WebView loading the configured URL under a title bar
 * (back arrow and the page's title) that is shown or hidden as the presenter says. Opened with
 * the WebViewPageConfig under KEY_CONFIG.
 */
public class WebViewPage extends AbstractBasePage<BaseWebViewPresenter> {
    public static final String KEY_CONFIG = "webview_page_config";
    private WebView mWebView;
    private TextView mTitle;

    @Override
    protected BaseWebViewPresenter createPresenter() {
        // The page must be opened with a WebViewPageConfig under KEY_CONFIG, because the presenter
        // is read from it here.
        return config().getWebViewPresenter();
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setText("<");
        back.setTextSize(20);
        back.setPadding(30, 20, 30, 20);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = new TextView(context);
        mTitle.setTextSize(17);
        mTitle.setSingleLine(true);
        bar.addView(back);
        // Width 0 with weight 1 lets the title take the space left after the back arrow.
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Read from the presenter once, at creation. A GONE bar takes no space, so the WebView
        // gets the whole height.
        bar.setVisibility(mPresenter.isShowTitle() ? View.VISIBLE : View.GONE);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitle.setText(title);
            }
        });
        // Height 0 with weight 1 makes the WebView fill the height below the bar.
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String url = config().getUrl();
        // An empty or null URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onHardwareBack() {
        // Back steps through the WebView history first. Only on its first entry does the page
        // itself handle back.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onHardwareBack();
        }
    }

    @Override
    public void destroy() {
        mWebView.destroy();
    }

    private WebViewPageConfig config() {
        return (WebViewPageConfig) getArguments().get(KEY_CONFIG);
    }
}
