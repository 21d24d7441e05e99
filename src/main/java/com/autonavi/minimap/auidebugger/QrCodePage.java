/*
 * Runs a QR code scanner page: the camera preview is drawn into a TextureView, a
 * QRCodeScanActivityHandler built on the shared camera manager decodes frames, and its results
 * come back through handleDecode, which beeps, vibrates and passes non-empty text to the
 * presenter. The lifecycle calls must come in order: pageCreated looks up the viewfinder, and
 * start then uses it in startScan, so start must not run before pageCreated. start also locks
 * portrait, hides the map container and prepares the beep, pause stops decoding and closes the
 * camera, and destroy undoes start's map and audio changes. The camera opens at once if the
 * preview texture already exists, or later from onSurfaceTextureAvailable.
 */
package com.autonavi.minimap.auidebugger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.business.pages.fragmentcontainer.page.AbstractBasePage;
import com.autonavi.foundation.utils.ToastHelper;
import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.common.R;
import com.autonavi.minimap.qrcode.AjxCameraManager;
import com.autonavi.minimap.qrcode.CameraManager;
import com.autonavi.minimap.qrcode.IQRCodeFinderView;
import com.autonavi.minimap.qrcode.IQRCodeScanContext;
import com.autonavi.minimap.qrcode.QRCodeFinderView;
import com.autonavi.minimap.qrcode.QRCodeScanActivityHandler;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

public class QrCodePage extends AbstractBasePage<QRCodePresenter> implements TextureView.SurfaceTextureListener, IQRCodeScanContext {

    private static final String TAG = "QrCodePage";
    /**
     * Marks a framing edge as unset; nothing in this class changes the four framing fields, so
     * each reaches the camera manager as -1.
     */
    public static final int DEFAULT_FRAME_VALUE = -1;
    private IQRCodeFinderView viewfinderView;
    /**
     * Decoding loop owner: built in initCamera, dropped in startScan and pauseScan; while null,
     * getScanHandler returns null and restart messages have no target.
     */
    private QRCodeScanActivityHandler handler;
    /**
     * Stops onSurfaceTextureAvailable from opening the camera twice for one surface; cleared again
     * when the surface is destroyed.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;
    private CameraManager cameraManager;
    private Map<DecodeHintType, ?> decodeHints;
    private Handler mHandler = new Handler();
    private int framingLeft = DEFAULT_FRAME_VALUE;
    private int framingTop = DEFAULT_FRAME_VALUE;
    private int framingH = DEFAULT_FRAME_VALUE;
    private int framingW = DEFAULT_FRAME_VALUE;

    @Override
    protected QRCodePresenter createPresenter() {
        return new QRCodePresenter(this);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        setContentView(R.layout.ajxdebug_qrcode);
        View statusBar = findViewById(R.id.statusBar);
        // Only on immersive-capable devices is the placeholder resized to the real status bar
        // height and tinted; otherwise it keeps its layout values.
        if (ImmersiveStatusBarUtil.isDeviceSupportImmersive()) {
            int statusBarHeight = ImmersiveStatusBarUtil.getStatusBarHeight(getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBar.setLayoutParams(lp);
            statusBar.setBackgroundColor(Color.parseColor("#3B3B3B"));
        }
    }

    public void pageCreated() {
        viewfinderView = (IQRCodeFinderView) findViewById(R.id.viewfinder_view);
        // back
        TextView btDebugTitleBack = (TextView) findViewById(R.id.debug_title_back);
        btDebugTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QrCodePage.this.finish();
            }
        });

        hasSurface = false;
    }

    public void start() {
        requestScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        startScan();
        // These were already cleared in startScan, and the handler built there has already
        // received the null values.
        decodeFormats = null;
        characterSet = null;
        if (getMapView() != null) {
            getMapView().containerView.setVisibility(View.GONE);
        }
        // 聲音和震动相关
        playBeep = true;
        AudioManager audioService = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Any ringer mode other than normal, such as silent or vibrate, turns off the beep before
        // initBeepSound, so no player is created; vibration stays on in every mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    public void pause() {
        pauseScan();
    }

    /**
     * Shows the map container again, undoing the GONE set in start, and releases the beep player.
     */
    public void destroy() {
        if (getMapView() != null) {
            getMapView().containerView.setVisibility(View.VISIBLE);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Creates the player at most once; if loading the sound fails, the player is set back to null,
     * so playBeepSoundAndVibrate only vibrates.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            ((Activity) getContext()).setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getContext().getResources().openRawResourceFd(R.raw.qr_beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                // Prepared synchronously so a later start() can play at once without waiting for
                // preparation.
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Gets the camera manager only on the first call and pushes the framing values into it. It
     * then closes any driver left open and clears the handler, so that initCamera opens the camera
     * again and builds a fresh handler.
     */
    protected void startScan() {
        if (cameraManager == null) {
            cameraManager = AjxCameraManager.getInstance();
            cameraManager.setFramingLeft(framingLeft);
            cameraManager.setFramingTop(framingTop);
            cameraManager.setFramingWidth(framingW);
            cameraManager.setFramingHeight(framingH);
            viewfinderView.setCameraManager(cameraManager);
        }
        cameraManager.closeDriver();
        handler = null;
        decodeFormats = null;
        characterSet = null;

        TextureView textureView = (TextureView) findViewById(R.id.preview_view);
        // The listener is only registered when no texture exists yet; an existing texture gets no
        // callback, so the camera is opened directly here.
        if (textureView.getSurfaceTexture() != null) {
            initCamera(textureView.getSurfaceTexture());
        } else {
            textureView.setSurfaceTextureListener(this);
        }

    }

    public void pauseScan() {
        // The decode handler is stopped before the driver is closed, so no decoding step is left
        // running against a closed camera.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
    }

    /**
     * Both null checks throw instead of returning. Any IOException or RuntimeException from
     * opening the camera, such as a refused camera permission, becomes a toast asking the user to
     * enable camera access, and the viewfinder is flagged with an error; a successful open clears
     * that flag.
     */
    private void initCamera(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager == null) {
            throw new IllegalStateException("CameraManager is null");
        }
        try {
            cameraManager.openDriver(surfaceTexture);
            // Keeps an existing handler, so a repeated open does not start a second decoding loop.
            if (handler == null) {
                handler = new QRCodeScanActivityHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }
            ((QRCodeFinderView) getViewfinderView()).setCameraError(false);
        } catch (IOException | RuntimeException e) {
            ToastHelper.showToast("请开启摄像头权限后重试");
            ((QRCodeFinderView) getViewfinderView()).setCameraError(true);
        }

    }

    public void playBeepSoundAndVibrate() {

        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 ms on each successful decode.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each playback so the next start() plays the beep from its beginning
            // again.
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public IQRCodeFinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Context getScanContext() {
        return this.getContext();
    }

    @Override
    public Handler getScanHandler() {
        return handler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // A null result or empty text sends a restart message so scanning continues. Because the
        // beep comes first, an empty text still beeps. Non-empty text goes to the presenter, and
        // scanning does not restart here.
        if (rawResult == null) {
            restartPreviewAndDecode();
            return;
        }
        playBeepSoundAndVibrate();
        final String resultString = rawResult.getText();
        if (TextUtils.isEmpty(resultString)) {
            restartPreviewAndDecode();
            return;
        }
        mPresenter.handleDecode(resultString);
    }

    private void restartPreviewAndDecode() {
        try {
            // The restart_preview message goes to the decode handler; any exception while sending
            // is only printed.
            Message.obtain(handler, R.id.restart_preview).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Left as a no-op because decoded text leaves through the presenter, not through an Intent.
     */
    @Override
    public void setResultAndFinish(Intent intent) {
        //empty
    }

    @Override
    public void startActivityFromContext(Intent intent) {
        //empty
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the texture itself; decoding and the camera
        // are stopped first.
        hasSurface = false;
        pauseScan();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
