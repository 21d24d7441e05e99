/* Stand-in for the script engine's page context: what modules see of the page that runs them. */
package com.autonavi.minimap.ajx3.context;

import android.content.Context;
import android.graphics.Bitmap;

import com.autonavi.minimap.ajx3.widget.AjxView;

public interface IAjxContext {
    Context getNativeContext();

    IJsPage getJsPage();

    String getJsPath();

    DomTree getDomTree();

    JsContext getJsContext();

    interface DomTree {
        AjxView getRootView();
    }

    interface JsContext {
        /** A picture of the node with this id (in this stand-in: the view tagged with it), or null. */
        Bitmap snapShotFromNodeID(String nodeId);
    }
}
