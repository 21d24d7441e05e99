package com.renvibex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageFramework;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.renvibex.activity.NewMapActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: the map screen as the program opens it, and script calls on its home page. */
public final class MapScreen {
    public final ActivityController<NewMapActivity> controller;
    public final NewMapActivity activity;
    public final IAjxContext context;

    private MapScreen(ActivityController<NewMapActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        Ajx3Page page = (Ajx3Page) AMapPageUtil.getPageContext();
        this.context = page.getAjxView().getAjxContext();
    }

    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    public static MapScreen open() {
        grantPermissions();
        // Pages of a screen that an earlier test left open would stay on the static page stack.
        AMapPageFramework.detach();
        return new MapScreen(Robolectric.buildActivity(NewMapActivity.class).setup());
    }

    /** Calls a module method as a script on the home page does. */
    public Object call(String module, String method, Object... args) {
        Object result = Ajx.getInstance().invoke(context, module, method, args);
        ShadowLooper.idleMainLooper();
        return result;
    }
}
