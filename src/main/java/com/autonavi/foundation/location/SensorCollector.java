/*
 * Registers this listener with SensorManager for two sensor groups, orientation and navigation,
 * each switched on and off on its own. It keeps a copy of the newest values per sensor type. init
 * must run before any register or unregister call, because those use the SensorManager it fetches.
 * destroy removes the listener from every sensor and empties the stored readings.
 */
package com.autonavi.foundation.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.SparseArray;

/**
 * Collects sensor readings while locating: the orientation sensors (accelerometer, magnetic field)
 * and, during navigation, the motion sensors (gyroscope, pressure); keeps the latest reading of
 * each sensor type.
 */
public class SensorCollector implements SensorEventListener {
    private static final int[] ORI_SENSORS = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD};
    private static final int[] NAVI_SENSORS = {Sensor.TYPE_GYROSCOPE, Sensor.TYPE_PRESSURE};
    private final Context mContext;
    private final SparseArray<float[]> mLatest = new SparseArray<>();
    private SensorManager mSensorManager;

    public SensorCollector(Context context) {
        mContext = context;
    }

    public void init() {
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
    }

    public void destroy() {
        // Checked because destroy may be called before init.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        mLatest.clear();
    }

    public void registerOriSensorListener() {
        register(ORI_SENSORS);
    }

    public void unregisterOriSensorListener() {
        unregister(ORI_SENSORS);
    }

    public void registerNaviSensorListener() {
        register(NAVI_SENSORS);
    }

    public void unregisterNaviSensorListener() {
        unregister(NAVI_SENSORS);
    }

    private void register(int[] types) {
        for (int type : types) {
            // A sensor type the device lacks is skipped, so a group may register fewer sensors
            // than it lists.
            Sensor sensor = mSensorManager.getDefaultSensor(type);
            if (sensor != null) {
                // SENSOR_DELAY_UI asks for a rate suited to UI updates.
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    private void unregister(int[] types) {
        for (int type : types) {
            Sensor sensor = mSensorManager.getDefaultSensor(type);
            if (sensor != null) {
                mSensorManager.unregisterListener(this, sensor);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Cloned because the system may reuse the event's values array for later events. A newer
        // reading of the same type replaces the older one.
        mLatest.put(event.sensor.getType(), event.values.clone());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
