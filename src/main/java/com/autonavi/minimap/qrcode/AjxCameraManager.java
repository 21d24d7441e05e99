package com.autonavi.minimap.qrcode;

/**
 * The one camera manager the script debug pages share.
 */
public class AjxCameraManager extends CameraManager {

    private static AjxCameraManager sInstance;

    public static synchronized AjxCameraManager getInstance() {
        if (sInstance == null) {
            sInstance = new AjxCameraManager();
        }
        return sInstance;
    }
}
