/*
 * Owns the SCTX navigation view that MapHolder and RouteManagerWrapper build on, and relays view
 * mode and option changes to it.
 */
package unnamed;

import android.content.Context;

import com.amap.sctx.SCTXNaviView;

public final class NaviViewController {
    public SCTXNaviView naviView;

    public NaviViewController(Context context) {
        this.naviView = new SCTXNaviView(context);
    }

    /**
     * Returns the view's own answer. Mode 0 also sets the map render rate to -1 after the switch;
     * other modes leave the rate as it was.
     */
    public final boolean changeViewMode(int i) {
        boolean changeViewMode = this.naviView.changeViewMode(i);
        if (i == 0) {
            this.naviView.getMap().setRenderFps(-1);
        }
        return changeViewMode;
    }

    public final void applyViewOptions(NaviViewConfig naviViewConfig) {
        // Only the options object held by the config reaches the view.
        this.naviView.setSCTXNaviViewOptions(naviViewConfig.options);
    }
}
