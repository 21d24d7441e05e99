/*
 * Static helpers for the app: URL encoding and a byte-shifted variant, version name and code
 * lookup, a JSON configuration object built from saved preferences and server defaults, launching
 * a third-party camera after a camera permission check, reading the wlan0 MAC address, and
 * checking a URI's originScheme against a given scheme. The version getters read
 * VersionConfigClass first and fall back to the lazily created ObtainPkgInfo singleton. The two
 * update methods call those getters and then store the result through Ajx3SpUtil. The other
 * methods work independently of one another.
 */
package com.autonavi.foundation.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.business.ajx3.upgrade.Ajx3SpUtil;
import com.autonavi.business.pages.fragmentcontainer.page.AbstractBasePage;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.patch.VersionConfigClass;
import com.autonavi.business.photoupload.utils.StorageUtil;
import com.autonavi.common.Callback;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.server.aos.serverkey;
import com.autonavi.services.photograph.GxdCamera;
import com.autonavi.utils.CatchExceptionUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
   public static final String WLAN = "wlan0";
   public static MapSharePreference mMapSharePreference;

   /**
    * URL-encodes src as UTF-8, then adds 16 to every byte of the result, letting values wrap as
    * bytes do; for example "a b" becomes "a+b", bytes 97, 43, 98, which turn into 113, 59, 114.
    * Null or empty input returns null, as does any exception, which is only logged.
    */
   public static byte[] encode(String src) {
      byte[] result = null;

      try {
         if (!TextUtils.isEmpty(src)) {
            result = URLEncoder.encode(src, "UTF-8").getBytes("UTF-8");

            for(int i = 0; i < result.length; ++i) {
               result[i] = (byte)(result[i] + 16);
            }
         }
      } catch (Exception e) {
         CatchExceptionUtil.normalPrintStackTrace(e);
      }

      return result;
   }

   /**
    * Returns fallback only when UTF-8 is reported unsupported; otherwise it returns the standard
    * form-encoded text, in which spaces become "+".
    */
   public static String urlEncode(String url, String fallback) {
      try {
         return URLEncoder.encode(url, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
         return fallback;
      }
   }

   /**
    * A non-empty VersionConfigClass.mVersionName wins over the installed package's version name.
    */
   public static String getAppVersionName() {
      return !TextUtils.isEmpty(VersionConfigClass.mVersionName) ? VersionConfigClass.mVersionName : ObtainPkgInfo.getObtainPkgInfo().versionName;
   }

   /**
    * A non-empty mVersionCode must parse as an int, or Integer.valueOf throws
    * NumberFormatException; when it is empty the package manager's code is used instead.
    */
   public static int getAppVersionCode() {
      return !TextUtils.isEmpty(VersionConfigClass.mVersionCode) ? Integer.valueOf(VersionConfigClass.mVersionCode) : ObtainPkgInfo.getObtainPkgInfo().versionCode;
   }

   /**
    * Resolves the code the same way as getAppVersionCode, then stores it in the Ajx3 preferences
    * before returning it, so every call also refreshes the stored value.
    */
   public static int getVersionCodeFromVersionConfigClassAndUpdateOldVersionCode() {
      int code = getAppVersionCode();
      Ajx3SpUtil.setAppVersion(AMapAppGlobal.getApplication(), code);
      return code;
   }

   /**
    * Name counterpart of the method above: resolve, store through Ajx3SpUtil, then return.
    */
   public static String getVersionNameFromVersionConfigClassAndUpdateOldVersionName() {
      String name = getAppVersionName();
      Ajx3SpUtil.setAppVersionName(AMapAppGlobal.getApplication(), name);
      return name;
   }

   /**
    * Most top-level fields prefer a value saved in the save_mult_cp preferences and fall back to
    * the serverkey default; scheme, env, logRootPath, terminal and the boolean flags come straight
    * from code, and productId falls back to an empty string. The nested OneAppParam object repeats
    * the host and key fields using only serverkey values. If a put throws JSONException it is
    * logged, and the partly filled object is still returned.
    */
   public static JSONObject getRemoteResConfig() {
      JSONObject globObj = new JSONObject();
      JSONObject oneApp = new JSONObject();

      try {
         MapSharePreference multCpPrefs = new MapSharePreference(MapSharePreference.SharePreferenceName.save_mult_cp);
         globObj.put("eid", multCpPrefs.getStringValue("eid", serverkey.getYYEid()));
         globObj.put("eName", multCpPrefs.getStringValue("ename", serverkey.getSdRoot()));
         globObj.put("appName", multCpPrefs.getStringValue("name", serverkey.getAppName()));
         globObj.put("scheme", serverkey.getAppScheme());
         globObj.put("serverHost", multCpPrefs.getStringValue("serverHost", serverkey.getHostTravel()));
         globObj.put("h5Host", multCpPrefs.getStringValue("h5Host", serverkey.getHostH5()));
         globObj.put("connectionHost", multCpPrefs.getStringValue("connectionHost", serverkey.getHostConnection()));
         globObj.put("env", serverkey.getEnv());
         globObj.put("isDebug", false);
         globObj.put("logRootPath", serverkey.getSdRoot());
         globObj.put("isOneApp", false);
         globObj.put("cruiseOneApp", false);
         globObj.put("productId", multCpPrefs.getStringValue("productId", ""));
         globObj.put("netRSAPublicKey", multCpPrefs.getStringValue("netRSAPublicKey", serverkey.getRSAPublicKey()));
         globObj.put("netSignSalt", multCpPrefs.getStringValue("netSignSalt", serverkey.getRequestSignSalt()));
         // rid is 2 when the remote package type is 0 and 1 for any other type.
         globObj.put("rid", RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 0 ? 2 : 1);
         globObj.put("terminal", "1");
         oneApp.put("eid", serverkey.getYYEid());
         oneApp.put("eName", serverkey.getSdRoot());
         oneApp.put("appName", serverkey.getAppName());
         oneApp.put("scheme", serverkey.getAppScheme());
         oneApp.put("serverHost", serverkey.getHostTravel());
         oneApp.put("h5Host", serverkey.getHostH5());
         oneApp.put("connectionHost", serverkey.getHostConnection());
         oneApp.put("env", serverkey.getEnv());
         oneApp.put("isDebug", false);
         oneApp.put("logRootPath", serverkey.getSdRoot());
         oneApp.put("netRSAPublicKey", serverkey.getRSAPublicKey());
         oneApp.put("netSignSalt", serverkey.getRequestSignSalt());
         globObj.put("OneAppParam", oneApp);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return globObj;
   }

   /**
    * Does nothing for a null fragment. With hasGa false it requests the camera permission and,
    * once the permission callback runs, starts the third-party camera on the fragment's activity.
    * With hasGa true no camera is started.
    */
   public static void checkGpsAndDo3rdCamera(final AbstractBasePage fragment, boolean hasGa, final int from) {
      if (fragment != null) {
         if (hasGa) {
            if (AMapPageUtil.getPageContext() == null) {
            }
         } else {
            PermissionUtil.PermissionRequestCallback callback = new PermissionUtil.PermissionRequestCallback() {
               @Override
               protected final void run() {
                  CommonUtils.do3rdTakePhoto(fragment.getActivity(), from);
               }
            };
            PermissionUtil.checkSelfPermission(fragment.getActivity(), new String[]{Manifest.permission.CAMERA}, callback);
         }

      }
   }

   /**
    * Photos go under a "realscene" folder in the external app directory. Both result callbacks are
    * empty, and ActivityNotFoundException is swallowed, so a device with no matching camera
    * activity does not crash.
    */
   public static void do3rdTakePhoto(Activity activity, int from) {
      try {
         GxdCamera.start3rdCamera(StorageUtil.getExternalAutonaviDir().getAbsolutePath() + File.separator + "realscene", activity, from, new Callback<Object>() {
            public final void callback(Object result) {
            }

            public final void error(Throwable throwable, boolean callbackOnUi) {
            }
         });
      } catch (ActivityNotFoundException e) {
      }

   }

   /**
    * Walks the network interfaces, skipping null or unnamed ones, and formats the hardware address
    * of the first interface named wlan0 (any case) that has a non-empty address; a wlan0 entry
    * with no address is passed over. If none qualifies, or enumeration throws SocketException, the
    * fixed fallback address is returned.
    */
   public static String getMacAddress() {
      try {
         Iterator<NetworkInterface> iterator = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();

         while(true) {
            NetworkInterface networkInterface;
            do {
               do {
                  if (!iterator.hasNext()) {
                     return "02:00:00:00:00:00";
                  }

                  networkInterface = iterator.next();
               } while(networkInterface == null);
            } while(TextUtils.isEmpty(networkInterface.getName()));

            if (WLAN.equalsIgnoreCase(networkInterface.getName())) {
               byte[] mac = networkInterface.getHardwareAddress();
               if (mac != null && mac.length > 0) {
                  StringBuilder buf = new StringBuilder();
                  int length = mac.length;

                  for(int i = 0; i < length; ++i) {
                     byte b = mac[i];
                     // %02X on a Byte prints negative values as unsigned, so bytes 0x02 and -1
                     // give "02:FF:", and removing the trailing colon below leaves "02:FF".
                     buf.append(String.format("%02X:", b));
                  }

                  if (buf.length() > 0) {
                     buf.deleteCharAt(buf.length() - 1);
                  }

                  return buf.toString();
               }
            }
         }
      } catch (SocketException e) {
         e.printStackTrace();
         return "02:00:00:00:00:00";
      }
   }

   /**
    * Reports invalid only when the URI carries a non-empty originScheme parameter that differs
    * from currentScheme; for example "?originScheme=a" checked against "b" gives true, while a URI
    * with no query parameters gives false.
    */
   public static boolean checkSchemeInvalid(Uri uri, String currentScheme) {
      boolean isInvalid = false;
      Set<String> keys = uri.getQueryParameterNames();
      if (keys != null && keys.size() > 0) {
         boolean isOriginScheme = keys.contains("originScheme");
         String schemeVal = uri.getQueryParameter("originScheme");
         if (isOriginScheme && !TextUtils.isEmpty(schemeVal)) {
            isInvalid = !schemeVal.equals(currentScheme);
         }
      }

      return isInvalid;
   }

   static {
      // Runs during class initialization, so the first use of any CommonUtils member builds this
      // preference wrapper for NativeTinkerUpdate.
      mMapSharePreference = new MapSharePreference(MapSharePreference.SharePreferenceName.NativeTinkerUpdate);
   }

   /**
    * Process-wide snapshot of the installed package's version, read once on first request and
    * never refreshed.
    */
   public static class ObtainPkgInfo {
      /**
       * volatile lets the double-checked lock in getObtainPkgInfo hand a fully constructed
       * instance to other threads.
       */
      private static volatile ObtainPkgInfo obtainPkgInfo;
      public int versionCode;
      public String versionName = "";

      private ObtainPkgInfo() {
         PackageManager packageManager = AMapAppGlobal.getApplication().getPackageManager();

         // If the package lookup fails, versionCode stays 0 and versionName stays empty.
         try {
            PackageInfo info = packageManager.getPackageInfo(AMapAppGlobal.getApplication().getPackageName(), 0);
            if (info != null) {
               this.versionCode = info.versionCode;
               this.versionName = info.versionName;
            }
         } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
         }

      }

      public static ObtainPkgInfo getObtainPkgInfo() {
         if (obtainPkgInfo == null) {
            synchronized(ObtainPkgInfo.class) {
               // This second null check inside the lock stops two threads that both saw null from
               // building two instances.
               if (obtainPkgInfo == null) {
                  obtainPkgInfo = new ObtainPkgInfo();
               }
            }
         }

         return obtainPkgInfo;
      }
   }
}
