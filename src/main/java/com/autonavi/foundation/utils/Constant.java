/*
 * Shared string and number constants, grouped into nested classes by feature: intent and page
 * keys, preference and package names, scheme strings and startup service URLs. Most are literals.
 * LAUNCHER_ACTIVITY_NAME, the IntentController schemes and the AppInit URLs are instead computed
 * once, when their class is initialized, from ServiceRegistry, serverkey and ConfigerHelper. Those
 * sources must therefore be ready before first access, and later changes to them are not picked
 * up.
 */
package com.autonavi.foundation.utils;

import com.autonavi.foundation.network2.app.ConfigerHelper;
import com.autonavi.server.aos.serverkey;

import unnamed.ServiceRegistry;

public class Constant {
   /**
    * Evaluated when Constant itself is initialized, so the registry's pageController must already
    * exist by then.
    */
   public static final String LAUNCHER_ACTIVITY_NAME = ServiceRegistry.getInstance().pageController.getLauncherActivityName();

   public static class QRCode {
      public static final int START_ACTIVITY = 1000;
   }

   public static class MovieDetailFragment {
      public static final String TRANSPARENT_PARAM = "transparent";
   }

   public static final class NodeNavigationHelper {
      /**
       * These keys are public static but not final, so any code can reassign them and every reader
       * then sees the new value.
       */
      public static String TIME_ON_EXCEPTION_OCCUR = "savetime";
      public static String REMAINING_TIME_ON_EXCEPTION_OCCUR = "routetime";
      public static String DESTINATION_POI_TAG_ON_EXCEPTION_OCCUR = "to_poi";
      public static String POINTS_PASSBY_TAG_ON_EXCEPTION_OCCUR = "mid_poi";
   }

   public static final class JsAction {
      public static final String KEY_GOBACK_STEP = "gobackStep";
      public static final String KEY_BSUBSCRIBE = "mBSubScribe";
      public static final String KEY_POI = "POI";
   }

   public static final class PACKAGE_NAME {
      public static final String MINIMAP = "com.autonavi.minimap";
   }

   public static final class CATEGORY {
      public static final String SHAREDPREFERANCE_RECORD_NAME = "category_save_v2";
   }

   public static final class ThirdPartyWebFragment {
      public static final String KEY_URL = "url";
      public static final String KEY_TITLE = "title";
      public static final String KEY_SHOW_TITLE = "show_title";
      public static final String KEY_SHOW_LOADING_ANIM = "show_loading_anim";
      public static final String KEY_SHOW_RIGHT_BTN = "show_right_btn_for_other";
      public static final String KEY_USE_WEB_TITLE = "use_web_title";
      public static final String KEY_SHOW_BOTTOM_BAR = "show_bottom_bar";
      public static final String KEY_SUPPORT_ZOOM = "support_zoom";
      public static final String KEY_THIRD_PARTY_NAME = "thirdpart_name";
      public static final String KEY_LOADING_TIME = "key_loading_time";
   }

   public static final class IntentController {
      public static final String AMAP_SCHEME;
      public static final String AMAP_URI_SCHEME;
      public static final String NAVI_SCHEME = "navi";
      public static final String ZHIMA_SCHEME = "scme2017122201358023c49cf2";
      public static final String ZHIMA_SCHEME2 = "scme20171218009637581187f3";

      static {
         AMAP_URI_SCHEME = serverkey.getAppScheme();
         AMAP_SCHEME = serverkey.getAppScheme();
      }
   }

   public static final class AmapAction {
      public static final String BroadcastAction = "com.autonavi.minimap.Intent.Action";
   }

   public static final class AppInit {
      public static final String APP_INIT_URL;
      public static final String APP_INIT_AND_SWITCH_URL;

      static {
         // Each URL is the configured "aos_url" value with a path appended directly, with no
         // separator added, so the configured base is expected to end with a slash; it is read
         // only once, when AppInit is first used.
         APP_INIT_URL = ConfigerHelper.getInstance().getKeyValue("aos_url") + "ws/shield/dsp/app/startup/configuration/v2";
         APP_INIT_AND_SWITCH_URL = ConfigerHelper.getInstance().getKeyValue("aos_url") + "ws/shield/dsp/app/startup/init";
      }
   }
}
