/*
 * Checks runtime permissions and, when some are missing, asks for them through a fragment without
 * a view, so the caller's callback runs only once every permission is granted. checkSelfPermission
 * runs the callback at once when all are already held; otherwise it attaches a RequestFragment
 * carrying the permissions and callback, which requests them in onCreate and removes itself when
 * the answer comes. isAudioRecordCanUse probes the microphone by really starting a recording
 * instead of trusting the permission state.
 */
package com.autonavi.foundation.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Process;

/**
 * Runtime permissions: checks, and a request whose callback runs once all are granted (the
 * answer comes to a headless fragment added to the activity).
 */
public final class PermissionUtil {

    public abstract static class PermissionRequestCallback {
        protected abstract void run();
    }

    public static boolean hasSelfPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Uses this process's pid and uid, so it tests this app; an empty array gives true.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void checkSelfPermission(Activity activity, String[] permissions, PermissionRequestCallback callback) {
        if (hasSelfPermission(activity, permissions)) {
            callback.run();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        // commitAllowingStateLoss lets the request start even after the activity has saved its
        // state; the fragment is added by tag with no view.
        activity.getFragmentManager().beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
    }

    /** Whether the microphone can really record (another app or a ROM rule may hold it). */
    public static boolean isAudioRecordCanUse() {
        AudioRecord record = null;
        try {
            // 8 kHz mono 16-bit is the smallest setup; a size below 1024 bytes, including a
            // negative error code from getMinBufferSize, becomes 1024.
            int size = Math.max(AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 1024);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
            // Both the recording state and a non-negative read are needed, so a negative read
            // error counts as unusable even when startRecording did not throw.
            boolean ok = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING
                    && record.read(new byte[size], 0, size) >= 0;
            record.stop();
            return ok;
        } catch (RuntimeException e) {
            return false;
        } finally {
            // The finally block releases the recorder after success and after an exception alike,
            // so the microphone is not left held.
            if (record != null) {
                record.release();
            }
        }
    }

    public static class RequestFragment extends Fragment {
        String[] mPermissions;
        PermissionRequestCallback mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are not saved, so a fragment the system recreates has null permissions
            // and only removes itself.
            if (mPermissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(mPermissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty result, as when the request is interrupted, counts as not granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted && mCallback != null) {
                mCallback.run();
            }
        }
    }
}
