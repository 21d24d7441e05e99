/*
 * Holds string constants for record logging: event codes, the source tags "ajx", "native" and
 * "sdk", and the group name "paas.main". It has no methods or state, only public static final
 * values.
 */
package com.autonavi.business.app.amapLog;

/**
 * Every member is a compile-time String constant, so other classes inline its value when they
 * compile, and an edited value reaches them only after they are rebuilt too.
 */
public class AmapLogConstant {
    /**
     * The event code values mix camelCase, snake_case and leading capitals, as in "Brightness" and
     * "IM", so each must be kept exactly as written wherever a code is compared by value.
     */
    public static final String ALC_EVENTCODE_ALERT = "alert";
    public static final String ALC_EVENTCODE_ANTIDEBUG = "antiDebug";
    public static final String ALC_EVENTCODE_APPINIT = "appInit";
    public static final String ALC_EVENTCODE_APPSIGNERROR = "app_sign_error";
    public static final String ALC_EVENTCODE_AUDIO_RECORD = "audio_record";
    public static final String ALC_EVENTCODE_BRIGHTNESS = "Brightness";
    public static final String ALC_EVENTCODE_BURYINGPOINT = "buryingPoint";
    /**
     * Constant names do not always match their values: CALL_ROUTENOTIFY holds
     * "sdk_onNaviRouteNotify". Read the value, not the name, when matching codes.
     */
    public static final String ALC_EVENTCODE_CALC_ROUTE_FAIL = "sdk_calc_route_fail";
    public static final String ALC_EVENTCODE_CALC_ROUTE_SUCCESS = "sdk_calc_route_success";
    public static final String ALC_EVENTCODE_CALL_ROUTENOTIFY = "sdk_onNaviRouteNotify";
    public static final String ALC_EVENTCODE_CALL_STATE_CHANGE = "onCallStateChanged";
    public static final String ALC_EVENTCODE_DANGERJURISDICTION = "dangerJurisdiction";
    public static final String ALC_EVENTCODE_DIAL = "dial";
    public static final String ALC_EVENTCODE_EXCEPTION = "exception";
    public static final String ALC_EVENTCODE_EXIT_NAVI = "sdk_exit_navi";
    public static final String ALC_EVENTCODE_EXIT_NAVI_HAND = "exit_navi_by_hand";
    public static final String ALC_EVENTCODE_EnterBackground = "enterBackground";
    public static final String ALC_EVENTCODE_EnterForeground = "enterForeground";
    public static final String ALC_EVENTCODE_FACESCAN = "facescan";
    public static final String ALC_EVENTCODE_GPS = "gps";
    public static final String ALC_EVENTCODE_IM = "IM";
    public static final String ALC_EVENTCODE_INIT_ORDER = "initOrder";
    public static final String ALC_EVENTCODE_JAVAHOOK = "javaHook";
    public static final String ALC_EVENTCODE_JSACTION = "jsAction";
    public static final String ALC_EVENTCODE_MOVETOFRONT = "moveToFront";
    public static final String ALC_EVENTCODE_MUTI_ROUTE = "sdk_muti_route";
    public static final String ALC_EVENTCODE_NETWORK = "network";
    /**
     * NETWORKNAVI holds "UpdateNaviLocation", a value that shares no word with its name.
     */
    public static final String ALC_EVENTCODE_NETWORKNAVI = "UpdateNaviLocation";
    public static final String ALC_EVENTCODE_NETWORKSTATE = "network_state";
    public static final String ALC_EVENTCODE_ORDER_VIA = "sdk_order_via";
    public static final String ALC_EVENTCODE_PAGESWITCH = "pageSwitch";
    public static final String ALC_EVENTCODE_PHONEBRAND = "phone_brand";
    public static final String ALC_EVENTCODE_PLAYTTS = "playTTS";
    /**
     * The value here is "playTTS_error", a suffix on the PLAYTTS code.
     */
    public static final String ALC_EVENTCODE_PLAYTTS_ERROE = "playTTS_error";
    public static final String ALC_EVENTCODE_PRINTER = "printer";
    public static final String ALC_EVENTCODE_RECALC_ROUTE = "sdk_recalc_route";
    public static final String ALC_EVENTCODE_RPSDK = "rpsdk";
    public static final String ALC_EVENTCODE_SCAN_CELL_RESULT = "scan_cells_result";
    public static final String ALC_EVENTCODE_SDK_CALLBACK = "sdk_callback";
    public static final String ALC_EVENTCODE_SDK_MANAGER_CREATE = "sdk_manager_create";
    public static final String ALC_EVENTCODE_SDK_MANAGER_DESTROY = "sdk_manager_destroy";
    public static final String ALC_EVENTCODE_SDK_ORDER_STATE_LISTENER = "sdk_order_state_listener";
    public static final String ALC_EVENTCODE_SDK_PLAYTTS = "sdk_playTTS";
    /**
     * SDK_ROUTE_ERROR maps to "sdk_navipath_error", and SET_ORDER_STATE maps to
     * "sdkSetOrderState", which has no underscore unlike the other sdk codes.
     */
    public static final String ALC_EVENTCODE_SDK_ROUTE_ERROR = "sdk_navipath_error";
    public static final String ALC_EVENTCODE_SET_ORDER_STATE = "sdkSetOrderState";
    public static final String ALC_EVENTCODE_START_NAVI = "sdk_start_navi";
    public static final String ALC_EVENTCODE_STSDK = "stfacesdk";
    public static final String ALC_EVENTCODE_TINKER = "tinker";
    public static final String ALC_EVENTCODE_TOAST = "toast";
    public static final String ALC_EVENTCODE_UPLOAD_NAVIPATH = "upload_navipath";
    public static final String ALC_EVENTCODE_YYLOCATION = "YYLocation";
    /**
     * The three ALC_FROM values are short lowercase source tags, kept apart from the event codes
     * above.
     */
    public static final String ALC_FROM_AJX = "ajx";
    public static final String ALC_FROM_NATIVE = "native";
    public static final String ALC_FROM_SDK = "sdk";
    /**
     * The group name is a single dotted string, "paas.main".
     */
    public static final String GROUP_NAME_MAIN = "paas.main";
}
