/*
 * Keeps one recorder for the whole app: start ends any recording in progress, sets up
 * MediaRecorder for microphone AMR narrow-band output to a time-stamped file, and arms an optional
 * time limit on the main thread. Either the limit or an explicit stop leads to finish, which hands
 * the bytes to the binary store and answers the callback given to start.
 */
package com.autonavi.business.audio;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.foundation.utils.FileUtil;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.io.File;
import java.io.IOException;

/**
 * Records AMR audio with Android's MediaRecorder into the "temp" folder of the app's SD-card
 * directory. A recording ends when its time is up or on stop(): the file's data goes into
 * CAjxBLBinaryCenter, the file is renamed "handle-&lt;handle&gt;.amr" and the callback gets the
 * handle, or -1 when nothing was recorded.
 */
public class AmrAudioRecordManager {
    private static AmrAudioRecordManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted on the main looper; stop is synchronized, so the timer and callers on other threads
     * do not run it at the same time.
     */
    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };
    private MediaRecorder recorder;
    private File file;
    private JsFunctionCallback callback;

    public static synchronized AmrAudioRecordManager getInstance() {
        if (instance == null) {
            instance = new AmrAudioRecordManager();
        }
        return instance;
    }

    public synchronized void start(int seconds, JsFunctionCallback cb) {
        // Stopping first ends a recording still running, so its callback is answered before the
        // new one is kept.
        stop();
        File dir = new File(FileUtil.getAppSDCardFileDir(), "temp");
        dir.mkdirs();
        file = new File(dir, "record-" + System.currentTimeMillis() + ".amr");
        callback = cb;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            finish();
            return;
        }
        if (seconds > 0) {
            // The product is taken in long: 60 seconds gives 60000 ms, and a count too large for
            // int milliseconds still gives a positive delay.
            handler.postDelayed(timeUp, seconds * 1000L);
        }
    }

    public synchronized void stop() {
        if (recorder == null) {
            return;
        }
        // Removing the pending time-up keeps it from cutting the next recording short.
        handler.removeCallbacks(timeUp);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        finish();
    }

    public synchronized boolean isRecording() {
        return recorder != null;
    }

    private void finish() {
        int handle = -1;
        byte[] data = FileUtil.readFileData(file);
        if (data.length > 0) {
            // The store saves under HANDLE_START, so it is advanced first: starting from 2000,
            // this recording gets handle 2001.
            CAjxBLBinaryCenter.HANDLE_START++;
            handle = CAjxBLBinaryCenter.addBinaryDataS(data, false);
            file.renameTo(new File(file.getParentFile(), "handle-" + handle + ".amr"));
        }
        JsFunctionCallback cb = callback;
        // The callback is cleared before it is called so a later finish cannot answer it twice.
        callback = null;
        if (cb != null) {
            cb.callback(handle);
        }
    }
}
