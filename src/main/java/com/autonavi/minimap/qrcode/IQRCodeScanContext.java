package com.autonavi.minimap.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

/**
 * The screen a QR scan runs in: the decode handler reads the camera and finder view from it and
 * hands decoded results back to it.
 */
public interface IQRCodeScanContext {

    IQRCodeFinderView getViewfinderView();

    Context getScanContext();

    Handler getScanHandler();

    CameraManager getCameraManager();

    void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    void drawViewfinder();

    void setResultAndFinish(Intent intent);

    void startActivityFromContext(Intent intent);
}
