package com.autonavi.business.ajx3;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.business.ajx3.views.AmapAjxView;
import com.autonavi.business.map.core.MapHostActivity;
import com.autonavi.business.pages.fragmentcontainer.page.AbstractBasePage;
import com.autonavi.business.sctx.DriverRouteManager;
import com.autonavi.business.sctx.OrderStateListenerManager;
import com.autonavi.foundation.common.PageBundle;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.context.IJsPage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NaviViewController;
import unnamed.ServiceRegistry;

/**
 * A script page: shows an AmapAjxView loaded with the "url" argument, with the app's module
 * classes registered in the script engine.
 */
public class Ajx3Page extends AbstractBasePage<Void> implements IJsPage, Ajx3PageInterface {
    private AmapAjxView mAjxView;

    @Override
    protected Void createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        mAjxView = new AmapAjxView(context);
        setContentView(mAjxView);
        Ajx.getInstance().registerModules(ServiceRegistry.getInstance().ajxHelper.getModuleClasses());
        PageBundle arguments = getArguments();
        mAjxView.load(this, arguments == null ? null : (String) arguments.get("url"));
    }

    @Override
    public void destroy() {
        mAjxView.destroy();
    }

    public AmapAjxView getAjxView() {
        return mAjxView;
    }

    /**
     * Puts the order on the host's map and registers it under its order id, in place of the
     * order's old manager, which goes first so that the new one joins a live navigation engine.
     * An order without an id gets no manager.
     */
    public void initOrder(IAjxContext ctx, String orderInfo) {
        String orderId;
        try {
            orderId = new JSONObject(orderInfo).optString("orderId");
        } catch (JSONException | NullPointerException e) {
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        OrderStateListenerManager.getInstance().removeOrderStateListener(orderId);
        MapHostActivity host = (MapHostActivity) getActivity();
        NaviViewController controller = host.getMapView();
        DriverRouteManager manager = new DriverRouteManager(ctx, controller.naviView.getMap(), controller,
                host.getMapLayout(), orderInfo);
        OrderStateListenerManager.getInstance().addOrderStateListener(manager.getOrderId(), manager);
    }
}
