/*
 * Drives a decode loop across two threads. This handler runs on the main looper, and decodeHandler
 * runs on its own HandlerThread. Each preview frame requested from the camera manager reaches
 * decodeHandler as a DECODE message carrying the bytes, width and height. decode runs zxing there
 * and posts DECODE_SUCCEEDED or DECODE_FAILED back to this handler. A failure requests the next
 * frame, so the loop runs until a success. A success stops it until R.id.restart_preview arrives.
 * quitSynchronously stops the preview and the worker thread.
 */
package com.autonavi.minimap.qrcode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.autonavi.minimap.common.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs a scan on the main thread: starts the preview, sends preview frames to a worker thread that
 * decodes them with zxing, and passes a found code to the scan context's handleDecode. Without a
 * code it asks for the next frame; R.id.restart_preview starts asking again after a result.
 */
public final class QRCodeScanActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final IQRCodeScanContext scanContext;
    private final CameraManager cameraManager;
    /**
     * Hints are set before the decode thread starts; after that the reader is used only from
     * decode on the worker thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("qrcode-decode");
    private final Handler decodeHandler;
    /**
     * Cleared by quitSynchronously; after that, handleMessage drops every message, including
     * results the worker posts late.
     */
    private boolean running = true;

    public QRCodeScanActivityHandler(IQRCodeScanContext scanContext, Collection<BarcodeFormat> decodeFormats,
                                     Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.scanContext = scanContext;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // With a null or empty collection only QR codes are searched for. Otherwise the given
        // formats are used, and either way this replaces any POSSIBLE_FORMATS entry copied from
        // baseHints.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
                ? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        // Bound to the worker's looper, so the DECODE work runs off the main thread.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // The luminance source is built from the raw frame by the camera manager, and
            // HybridBinarizer turns it into the black-and-white bitmap zxing reads.
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(cameraManager.buildLuminanceSource(data, width, height)));
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException | RuntimeException e) {
            result = null;
        } finally {
            // Resetting in finally clears the reader's per-decode state whether or not a code was
            // found.
            reader.reset();
        }
        if (result != null) {
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        if (msg.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (msg.what == DECODE_SUCCEEDED) {
            // No bitmap is passed and the scale factor is 1. No new frame is requested, so
            // scanning pauses until a restart_preview message.
            scanContext.handleDecode((Result) msg.obj, null, 1f);
        } else if (msg.what == DECODE_FAILED) {
            // The next frame goes to the worker handler again, continuing the loop.
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /**
     * Restarts the preview, asks for one frame for the worker, and repaints the finder through the
     * scan context.
     */
    private void restartPreviewAndDecode() {
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        scanContext.drawViewfinder();
    }

    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        // quit ends the worker looper. join waits at most 500 ms, so the main thread is never held
        // longer. On interruption the thread's interrupt flag is restored.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops any results still queued on the main looper.
        removeCallbacksAndMessages(null);
    }
}
