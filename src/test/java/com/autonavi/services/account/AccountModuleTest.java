/*
 * Exercises the account script module through script-style calls on a freshly opened map screen.
 * It checks what each call stores in shared preferences, which dispatcher listeners hear it, which
 * page it pushes and what it answers to script callbacks. The login-complete listener is added to
 * the singleton dispatcher before each test and removed after, with the screen destroyed. The data
 * directory shadow is reset in setup, so only the low-storage test sees a missing partition. The
 * bundle tests create a file under the upgrade manager's base directory and read the module's JSON
 * answer from a blocking queue, since the answer may arrive later.
 */
package com.autonavi.services.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.autonavi.business.ajx3.upgrade.Ajx3MultiCPSPUtil;
import com.autonavi.business.ajx3.upgrade.Ajx3UpgradeManager;
import com.autonavi.business.ajx3.upgrade.NativeDownLoadPage;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.webivew.page.WebViewPage;
import com.autonavi.foundation.utils.MapSharePreference;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.services.account.network.AccountStateDispatcher;
import com.renvibex.MapScreen;
import com.renvibex.start.ShadowDataDirectory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDataDirectory.class)
public class AccountModuleTest {
    /**
     * Records every dispatcher event in arrival order, so a test can compare the whole sequence as
     * a single string.
     */
    private final List<String> heard = new ArrayList<>();
    private final Listener listener = new Listener();
    private MapScreen screen;

    private class Listener implements AccountStateDispatcher.OnLoginCompleteListener {
        @Override
        public void onLoginComplete(boolean success) {
            heard.add("login " + success);
        }
    }

    @Before
    public void open() {
        // The shadow's directory is static, so the low-storage test's bad path would otherwise
        // stay in effect for later tests.
        ShadowDataDirectory.dataDirectory = null;
        screen = MapScreen.open();
        AccountStateDispatcher.getInstance().addLoginCompleteListener(listener);
    }

    @After
    public void close() {
        // The dispatcher is a singleton, so a listener left registered would keep adding events to
        // an old test's list.
        AccountStateDispatcher.getInstance().removeListener(listener);
        screen.controller.pause().stop().destroy();
    }

    private static MapSharePreference prefs(MapSharePreference.SharePreferenceName name) {
        return new MapSharePreference(name);
    }

    @Test
    public void loginStoresTokenBindsPushAndLogoutClearsIt() {
        screen.call("account", "onLogin", "token-1");
        MapSharePreference sp = prefs(MapSharePreference.SharePreferenceName.SharedPreferences);
        // Login stores the same token under both the login key and the push-binding key, and
        // notifies the listener once with success.
        assertEquals("token-1", sp.getStringValue("login_token_key", null));
        assertEquals("token-1", sp.getStringValue("push_bind_token", null));
        assertEquals("[login true]", heard.toString());
        screen.call("account", "onLogout");
        // Logout leaves the login key as an empty string rather than removing it, since the null
        // default would otherwise come back.
        assertEquals("", sp.getStringValue("login_token_key", null));
    }

    @Test
    public void cancelsReachOnlyTheirListeners() {
        AccountStateDispatcher.OnCancelListener login = () -> heard.add("login");
        AccountStateDispatcher.OnCancelListener mobile = () -> heard.add("mobile");
        AccountStateDispatcher.OnCancelListener bind = () -> heard.add("bind");
        AccountStateDispatcher dispatcher = AccountStateDispatcher.getInstance();
        dispatcher.addLoginCancelListener(login);
        dispatcher.addMobileCancelListener(mobile);
        dispatcher.addBindCancelListener(bind);
        try {
            screen.call("account", "onCancelLogin");
            // Cancelling login is expected to reach both the login and the mobile listeners, and
            // the third-party bind cancel below reaches only the bind listener.
            assertEquals("[login, mobile]", heard.toString());
            screen.call("account", "onCancelThirdPartyBind", "wx");
            assertEquals("[login, mobile, bind]", heard.toString());
        } finally {
            dispatcher.removeListener(login);
            dispatcher.removeListener(mobile);
            dispatcher.removeListener(bind);
        }
    }

    @Test
    public void webPagesOpenConfiguredUrlWithTitleAsPresenterSays() {
        MapSharePreference config = new MapSharePreference("cloud_config");
        // The URLs are written into the cloud_config preferences first, which is where the two
        // module calls read them.
        config.putStringValue("user_level_url", "https://level.example/user");
        config.putStringValue("user_checkin_url", "https://checkin.example/user");
        screen.call("account", "openUserLevelWebView");
        WebView level = shownWebView();
        assertEquals("https://level.example/user", org.robolectric.Shadows.shadowOf(level).getLastLoadedUrl());
        // The parent's first child is GONE for the level page and VISIBLE for the check-in page,
        // which is how the two pages differ in showing a title.
        assertEquals(View.GONE, ((ViewGroup) level.getParent()).getChildAt(0).getVisibility());
        screen.call("account", "openUserCheckinWebView");
        WebView checkin = shownWebView();
        assertEquals("https://checkin.example/user", org.robolectric.Shadows.shadowOf(checkin).getLastLoadedUrl());
        assertEquals(View.VISIBLE, ((ViewGroup) checkin.getParent()).getChildAt(0).getVisibility());
    }

    private WebView shownWebView() {
        assertTrue(AMapPageUtil.getPageContext() instanceof WebViewPage);
        List<WebView> found = new ArrayList<>();
        collect(screen.activity.getWindow().getDecorView(), found);
        // Exactly one shown WebView must be in the window. The page opened earlier is covered, and
        // its WebView is not shown.
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static void collect(View view, List<WebView> found) {
        // The walk is depth-first from the decor view, and a shown WebView is collected without
        // its children being searched.
        if (view instanceof WebView && view.isShown()) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void faceChecksAnswerNotVerified() throws Exception {
        List<String> answers = new ArrayList<>();
        screen.call("account", "ajxToFaceDetectInit");
        screen.call("account", "faceDetectScan", "eid-1", (JsFunctionCallback) args -> answers.add((String) args[0]));
        screen.call("account", "faceDetectRegister", "eid-1", (JsFunctionCallback) args -> answers.add((String) args[0]));
        screen.call("account", "shangTangFaceScan", "eid-1", "{}", (JsFunctionCallback) args -> answers.add((String) args[0]));
        screen.call("account", "shangTangFinish");
        // Of the five calls, only the three that take a callback are expected to answer, and each
        // answer's JSON must report verified false.
        assertEquals(3, answers.size());
        for (String answer : answers) {
            assertFalse(new JSONObject(answer).getBoolean("verified"));
        }
    }

    @Test
    public void loginCPSavesIdAndReportsBundleFolders() throws Exception {
        File base = new File(Ajx3UpgradeManager.getInstance().getBaseDir());
        // A file in the base directory makes the answer's "base" array non-empty, so the test can
        // check it names exactly that file.
        base.mkdirs();
        assertTrue(new File(base, "home.ajx").createNewFile());
        BlockingQueue<Object> answer = new ArrayBlockingQueue<>(1);
        screen.call("account", "loginCP", "eid-7", (JsFunctionCallback) args -> answer.add(args[0]));
        assertEquals("eid-7", prefs(MapSharePreference.SharePreferenceName.save_mult_cp).getStringValue("eid", null));
        // State 0 is read right after loginCP saves the ID. The folder answer is awaited
        // separately, for up to 10 s.
        assertEquals(0, screen.call("account", "getLoginCPState"));
        JSONObject found = new JSONObject((String) answer.poll(10, TimeUnit.SECONDS));
        assertEquals("[\"home.ajx\"]", found.getJSONArray("base").toString());
        assertEquals(0, found.getJSONArray("diff").length());
    }

    @Test
    public void loginCPWithLowStorageRefusesAndSavesNothing() throws Exception {
        // A data directory on a missing partition is expected to look like too little free storage
        // to the module.
        ShadowDataDirectory.dataDirectory = new File("/nonexistent-data-partition");
        BlockingQueue<Object> answer = new ArrayBlockingQueue<>(1);
        screen.call("account", "loginCP", "eid-8", (JsFunctionCallback) args -> answer.add(args[0]));
        assertEquals("?", prefs(MapSharePreference.SharePreferenceName.save_mult_cp).getStringValue("eid", "?"));
        assertEquals("设备储存空间不足，请清理空间后重试", ShadowToast.getTextOfLatestToast());
        // On refusal the callback must not fire. Waiting 200 ms with nothing arriving is taken as
        // no answer.
        assertEquals(null, answer.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void logoutCPOpensDownloadPageOnlyWhenStateWasOne() {
        prefs(MapSharePreference.SharePreferenceName.save_mult_cp).putStringValue("eid", "eid-9");
        // Preparing the state as 1 is what makes the first logoutCP open the download page, clear
        // the saved ID and reset the state to 0.
        Ajx3MultiCPSPUtil.setLoginCPState(0, screen.activity, 1);
        screen.call("account", "logoutCP");
        assertTrue(AMapPageUtil.getPageContext() instanceof NativeDownLoadPage);
        assertEquals("?", prefs(MapSharePreference.SharePreferenceName.save_mult_cp).getStringValue("eid", "?"));
        assertEquals(0, screen.call("account", "getLoginCPState"));
        int pages = AMapPageUtil.getPagesStacks().size();
        // With the state now 0, a second logout must not push any page, so the stack size stays
        // unchanged.
        screen.call("account", "logoutCP");
        ShadowLooper.idleMainLooper();
        assertEquals(pages, AMapPageUtil.getPagesStacks().size());
    }
}
