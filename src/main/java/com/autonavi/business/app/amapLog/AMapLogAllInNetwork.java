/*
 * Sends one log payload to a cloud log endpoint as the network side of IALCRecordNetwork.
 * requestSynchronous rewrites the content, adds mode, MD5 and content params, then the device and
 * channel params built by getCommonParams, whose "dif" value getDiff derives from the current
 * location. It then adds timestamp, id, session and optional login-token headers and signs the
 * request with getSign before a blocking send. The signature reads the params and headers already
 * on the request, so it must be added after them. Each outcome is reported on the "debug-log"
 * action channel through addAlcLogEvent.
 */
package com.autonavi.business.app.amapLog;

import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.autonavi.ae.route.model.GeoPoint;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.business.ajx3.upgrade.Ajx3ActionLogUtil;
import com.autonavi.business.app.amapLog.network.AmapLogHttpRequest;
import com.autonavi.business.wing.BundleServiceManager;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.core.network.inter.HttpService;
import com.autonavi.core.network.inter.response.StringResponse;
import com.autonavi.foundation.location.LocationSDK;
import com.autonavi.foundation.network.NetworkParam;
import com.autonavi.foundation.utils.ApplicationUtil;
import com.autonavi.foundation.utils.RSA;
import com.autonavi.foundation.utils.url.DeviceInfo;
import com.autonavi.jni.alc.inter.IALCRecordNetwork;
import com.autonavi.minimap.util.MD5Util;
import com.autonavi.server.aos.serverkey;
import com.autonavi.services.account.api.IAccountService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import unnamed.ActionLogger;

public class AMapLogAllInNetwork implements IALCRecordNetwork {
    private static final String TAG = "AMapLogAllInNetwork";
    private static boolean sDebugHasShowUploadToast = false;

    /**
     * Builds a fresh map of fixed device and channel params on every call. "rid" is "1" only when
     * the remote package type is 1, and "2" for any other type.
     */
    private Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("sdk", NetworkParam.getAjxSDKVersion());
        params.put("diu", NetworkParam.getDiu());
        params.put("diu1", NetworkParam.getMac());
        params.put("adiu", NetworkParam.getAdiu());
        params.put("div", NetworkParam.getDiv());
        params.put("dibv", NetworkParam.getDibv());
        params.put("dsrc", "AppStore");
        params.put("channel", "app");
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            params.put("rid", "1");
        } else {
            params.put("rid", "2");
        }
        params.put("stat", "");
        params.put("pf", "2");
        // getDiff runs last because it also writes "diffrom", and sometimes "illegalPos", into
        // this same map, so those keys travel with the common params.
        params.put("dif", getDiff(params));
        return params;
    }

    /**
     * Encodes a position in millionths of a degree as 32 hex digits, longitude first. The latest
     * LocationSDK fix is preferred and the DeviceInfo integers are the fallback. For example, 1.0
     * degrees becomes 1000000, which formats as "00000000000F4240".
     */
    private String getDiff(Map<String, String> map) {
        GeoPoint geoPoint;
        Location latestLocation = LocationSDK.getInstance().getLatestLocation(false);
        if (latestLocation != null) {
            geoPoint = new GeoPoint(latestLocation.getLongitude(), latestLocation.getLatitude());
        } else {
            geoPoint = null;
        }
        int lon;
        int lat;
        if (geoPoint != null) {
            // setScale rounds half-up to six decimals before scaling by a million, so the int
            // cast cannot shave a unit off a value like 39.9999995 that the double holds just
            // below.
            double roundedLongitude = new BigDecimal(geoPoint.getLongitude()).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            double roundedLatitude = new BigDecimal(geoPoint.getLatitude()).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            lon = (int) (roundedLongitude * 1000000.0d);
            lat = (int) (roundedLatitude * 1000000.0d);
            // Any latitude above 53 is also stored unrounded as "lat,lon" under "illegalPos",
            // while "dif" still encodes the same rounded point.
            if (geoPoint.getLatitude() > 53.0d) {
                map.put("illegalPos", geoPoint.getLatitude() + "," + geoPoint.getLongitude());
            }
            map.put("diffrom", "locationSDK");
        } else {
            DeviceInfo deviceInfo = DeviceInfo.getInstance(AMapAppGlobal.getApplication());
            lon = deviceInfo.getLon();
            lat = deviceInfo.getLat();
            map.put("diffrom", "deviceInfo");
        }
        // %016X on an int pads to 16 digits, so a negative value shows its 32-bit two's
        // complement: -1 gives "00000000FFFFFFFF".
        return String.format("%016X", lon) + String.format("%016X", lat);
    }

    // Concatenates the values of the given keys, appends the salt, hashes with MD5 and encrypts with RSA.
    public String getSign(List<String> keys, Map<String, String> headers, Map<String, String> commonParams, Map<String, String> params) {
        // An empty key list yields "" without adding the salt or calling MD5 or RSA.
        if (keys == null || keys.size() == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : keys) {
            // Because value starts empty, the lookup order is commonParams, then headers, then
            // params, and the first non-empty value wins.
            String value = "";
            if (TextUtils.isEmpty(value) && commonParams != null) {
                value = commonParams.get(key);
            }
            if (TextUtils.isEmpty(value) && headers != null) {
                value = headers.get(key);
            }
            if (TextUtils.isEmpty(value) && params != null) {
                value = params.get(key);
            }
            // A missing key or the literal "null" adds nothing, and values are joined with no
            // separator, so the key order alone fixes the signed string.
            if (TextUtils.isEmpty(value) || value.equals("null")) {
                value = "";
            }
            stringBuilder.append(value);
        }
        stringBuilder.append("@").append(serverkey.getAlcSignSalt());
        String stringMD5 = MD5Util.getStringMD5(stringBuilder.toString());
        // If RSA encryption throws, the plain MD5 string is returned instead.
        try {
            stringMD5 = RSA.encryptByPublicKey(stringMD5, serverkey.getAlcRSAPublicKey()).trim();
            // Line breaks from the encoder are stripped so the result fits on one header line.
            stringMD5 = stringMD5.replaceAll("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringMD5;
    }

    /**
     * Wraps name and msg in JSON and sends it to the "debug-log" action channel. Any exception is
     * swallowed, so reporting cannot break an upload.
     */
    private void addAlcLogEvent(String name, String msg) {
        try {
            JSONObject event = new JSONObject();
            event.put("name", name);
            event.put("msg", msg);
            Ajx3ActionLogUtil.actionEventOnline("debug-log", name, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String requestSynchronous(String content, int mode, String eventId, int flag) {
        // Null or empty content is reported and returns null with no network call.
        if (TextUtils.isEmpty(content)) {
            addAlcLogEvent("alc_uploadError", "msg is isEmpty");
            return null;
        }
        addAlcLogEvent("alc_startUpload", "msg length:" + content.length());
        ActionLogger.init();
        // These rewrites run before the MD5 param is computed, so the hash covers the content
        // actually sent.
        if (content.contains("&")) {
            content = content.replace("&", "##");
        }
        if (content.contains(" - ")) {
            content = content.replace(" - ", "-");
        }
        String url = serverkey.getHostAosLog() + "/api/v1/cloudlog/upload";
        // Each sign key comes from a different source: _yy_eid is a header, diu a common param and
        // md5 a request param.
        List<String> signKeys = new ArrayList<>();
        signKeys.add("_yy_eid");
        signKeys.add("diu");
        signKeys.add("md5");
        try {
            AmapLogHttpRequest amapLogHttpRequest = new AmapLogHttpRequest();
            amapLogHttpRequest.setUrl(url);
            amapLogHttpRequest.addParam("mode", "yueyue");
            amapLogHttpRequest.addParam("md5", MD5Util.getStringMD5(content));
            amapLogHttpRequest.addParam("content", content);

            for (Map.Entry<String, String> entry : getCommonParams().entrySet()) {
                amapLogHttpRequest.addCustomCommonParam(entry.getKey(), entry.getValue());
            }

            amapLogHttpRequest.addHeader("Content-Encoding", "gzip");
            amapLogHttpRequest.addHeader("_yy_ts", "" + System.currentTimeMillis());
            amapLogHttpRequest.addHeader("_yy_eid", ApplicationUtil.getYyEidUserDefault());
            amapLogHttpRequest.addHeader("_yy_csid", UUID.randomUUID().toString());
            IAccountService accountService = BundleServiceManager.getInstance().getBundleService(IAccountService.class);
            // The token header is added only when the account service is registered, and getSign
            // does not read it.
            if (accountService != null) {
                amapLogHttpRequest.addHeader("_yy_tk", accountService.getLoginToken());
            }

            // All three sign keys are already on the request at this point, so computing the
            // signature any earlier would leave entries blank.
            amapLogHttpRequest.addHeader("_yy_sign", getSign(signKeys, amapLogHttpRequest.getHeaders(), amapLogHttpRequest.getCustomCommonParams(), amapLogHttpRequest.getParams()));
            StringResponse response =  HttpService.getInstance().send(amapLogHttpRequest.buildRequest(), StringResponse.class);
            // The raw response body is returned to the caller and also logged as the success
            // message.
            if (response != null) {
                String str = response.getResponseBodyString();
                addAlcLogEvent("alc_uploadSuccess", str);
                return str;
            }
            addAlcLogEvent("alc_uploadError", "server response is isEmpty");
            return null;
        } catch (Throwable e) {
            addAlcLogEvent("alc_uploadError", Log.getStackTraceString(e));
            return null;
        }
    }
}
