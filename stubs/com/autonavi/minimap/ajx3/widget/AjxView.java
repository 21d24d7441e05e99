/* Stand-in for the script engine's view: the view a script page draws into, and its page context. */
package com.autonavi.minimap.ajx3.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.context.IJsPage;
import com.autonavi.minimap.ajx3.util.SnapshotUtil;

public class AjxView extends FrameLayout {
    private IJsPage mPage;
    private String mUrl;

    private final IAjxContext mAjxContext = new IAjxContext() {
        @Override
        public Context getNativeContext() {
            return getContext();
        }

        @Override
        public IJsPage getJsPage() {
            return mPage;
        }

        @Override
        public String getJsPath() {
            return mUrl;
        }

        @Override
        public DomTree getDomTree() {
            return () -> AjxView.this;
        }

        @Override
        public JsContext getJsContext() {
            return nodeId -> SnapshotUtil.getSnapShotByView(findViewWithTag(nodeId));
        }
    };

    public AjxView(Context context) {
        super(context);
    }

    public void load(IJsPage page, String url) {
        mPage = page;
        mUrl = url;
    }

    public IAjxContext getAjxContext() {
        return mAjxContext;
    }

    public void destroy() {
        Ajx.getInstance().destroy(mAjxContext);
    }
}
