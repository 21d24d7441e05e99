package com.autonavi.minimap.qrcode;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Opens the back camera on android.hardware.Camera with its preview on a SurfaceTexture, and hands
 * single preview frames (YUV, whole frame) to a decode handler. The framing values are view pixels
 * of the frame the finder view draws; -1 keeps the default, a centred square of 5/8 of the view's
 * shorter side.
 */
public class CameraManager {

    private Camera camera;
    private boolean previewing;
    private int framingLeft = -1;
    private int framingTop = -1;
    private int framingWidth = -1;
    private int framingHeight = -1;

    public void setFramingLeft(int left) {
        framingLeft = left;
    }

    public void setFramingTop(int top) {
        framingTop = top;
    }

    public void setFramingWidth(int width) {
        framingWidth = width;
    }

    public void setFramingHeight(int height) {
        framingHeight = height;
    }

    public synchronized void openDriver(SurfaceTexture texture) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
            camera.setDisplayOrientation(90);
        }
        camera.setPreviewTexture(texture);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** Sends the next preview frame to the handler as message what: obj data, arg1 width, arg2 height. */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                Camera.Size size = cam.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }

    public Rect getFramingRect(int viewWidth, int viewHeight) {
        if (framingLeft >= 0 && framingTop >= 0 && framingWidth > 0 && framingHeight > 0) {
            return new Rect(framingLeft, framingTop, framingLeft + framingWidth, framingTop + framingHeight);
        }
        int side = Math.min(viewWidth, viewHeight) * 5 / 8;
        int left = (viewWidth - side) / 2;
        int top = (viewHeight - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
