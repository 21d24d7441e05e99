package com.autonavi.minimap.qrcode;

/**
 * A view that shows the scan frame over the camera preview.
 */
public interface IQRCodeFinderView {

    void setCameraManager(CameraManager cameraManager);

    void drawViewfinder();
}
