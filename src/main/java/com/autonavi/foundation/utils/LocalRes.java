/*
 * Chooses the app's AJX page paths and background color once, at class load, from the remote
 * package type. Type 1 selects the YYDriver bundle's pages and a dark background; every other type
 * selects the YYPassenger pages and white. The boolean flags are fixed at false.
 */
package com.autonavi.foundation.utils;

import android.graphics.Color;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.utils.RemotePackageConfig;

public class LocalRes {
   public static final String APP_STORE_CHANNEL = "app";
   public static final String APP_STORE = "AppStore";
   public static final boolean IS_MULTI_CP = false;
   public static final boolean IS_CRUISE_ONE_CP = false;
   public static final boolean IS_AUTO = false;
   public static String AJX_SERVICE_PATH = "";
   public static String AJX_HOME_PAGE;
   public static String AJX_LOGIN_PAGE;
   public static boolean isSDK;
   public static int APP_AJX_BACKGROUND_COLOR;

   static {
      // Both page fields start as the empty service path and are then replaced in either branch
      // below.
      AJX_HOME_PAGE = AJX_SERVICE_PATH;
      AJX_LOGIN_PAGE = AJX_SERVICE_PATH;
      isSDK = false;
      // Reading the type needs the global Application, so LocalRes must not be initialized before
      // that Application exists.
      if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
         AJX_HOME_PAGE = "path://ajx_bundle_YYDriver/src/pages/login/Login.page.js";
         AJX_LOGIN_PAGE = "path://ajx_bundle_YYDriver/src/pages/login/Login.page.js";
         AJX_SERVICE_PATH = "path://ajx_bundle_YYDriver/src/pages/service/service.page.js";
         APP_AJX_BACKGROUND_COLOR = Color.parseColor("#1B1F2A");
      } else {
         AJX_HOME_PAGE = "path://ajx_bundle_YYPassenger/src/pages/main/CarHailingIndex.page.js";
         AJX_LOGIN_PAGE = "path://ajx_bundle_YYPassenger/src/pages/login/login.page.js";
         AJX_SERVICE_PATH = "path://ajx_bundle_YYPassenger/src/pages/service/service.page.js";
         APP_AJX_BACKGROUND_COLOR = Color.WHITE;
      }

   }
}
