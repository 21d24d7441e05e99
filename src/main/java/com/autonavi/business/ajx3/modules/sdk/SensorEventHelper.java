/*
 * Listens to the orientation sensor, adds the screen rotation to each reading and turns the
 * current marker to the result. The marker is swapped through setCurrentMarker, and readings still
 * update the stored angle while no marker is set. Listening runs only between
 * registerSensorListener and unRegisterSensorListener. Both are no-ops on a device without the
 * sensor.
 */
package com.autonavi.business.ajx3.modules.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

import com.amap.api.maps.model.Marker;

/**
 * Turns the given marker to the device heading read from the orientation sensor (degrees clockwise
 * from north, corrected for the screen rotation); turns under 3 degrees are ignored.
 */
public class SensorEventHelper implements SensorEventListener {

    private final SensorManager mSensorManager;
    private final Sensor mSensor;
    private final WindowManager mWindowManager;
    private Marker mMarker;
    /**
     * NaN means no angle has been applied yet, so the first reading is always used.
     */
    private float mAngle = Float.NaN;

    public SensorEventHelper(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void registerSensorListener() {
        if (mSensor != null) {
            // Unregistering first keeps repeated register calls from stacking listeners.
            mSensorManager.unregisterListener(this, mSensor);
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegisterSensorListener() {
        if (mSensor != null) {
            mSensorManager.unregisterListener(this, mSensor);
        }
    }

    public void setCurrentMarker(Marker marker) {
        mMarker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // getRotation gives 0 to 3, which becomes 0, 90, 180 or 270 degrees. A reading of 350 with
        // rotation 1 gives (350 + 90) % 360 = 80.
        float angle = (event.values[0] + screenRotation()) % 360;
        // The angle is compared against the last applied angle, not the last reading, so slow
        // drift adds up until it reaches 3 degrees.
        if (Float.isNaN(mAngle) || Math.abs(angle - mAngle) >= 3) {
            mAngle = angle;
            if (mMarker != null) {
                mMarker.setRotateAngle(angle);
            }
        }
    }

    private int screenRotation() {
        return mWindowManager == null ? 0 : mWindowManager.getDefaultDisplay().getRotation() * 90;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
