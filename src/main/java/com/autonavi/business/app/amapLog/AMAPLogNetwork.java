package com.autonavi.business.app.amapLog;

import com.autonavi.jni.alc.inter.IALCNetwork;

/**
 * The ALC module's network slot; records are sent through AMapLogAllInNetwork.
 */
public class AMAPLogNetwork implements IALCNetwork {
}
