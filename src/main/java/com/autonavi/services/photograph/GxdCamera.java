package com.autonavi.services.photograph;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.autonavi.common.Callback;

import java.io.File;

/**
 * Opens the device's camera app; the photo comes back to the activity's onActivityResult with
 * the given request code, and the callback gets the folder prepared for photos.
 */
public final class GxdCamera {

    public static void start3rdCamera(String dir, Activity activity, int requestCode, Callback<Object> callback) {
        new File(dir).mkdirs();
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
        callback.callback(dir);
    }
}
