package com.autonavi.foundation.location;

/**
 * Rules for the upload history LocationSDK keeps: on/off, the coarsest accuracy kept (metres), the
 * least time between points and the longest span from the oldest point (ms), whether a repeat of
 * the last point is skipped, and how many points are kept.
 */
public class LocationUploadConfig {
    private final boolean mOn;
    private final boolean mIgnoreSame;
    private final int mPrecisionNum;
    private final long mTimeInterval;
    private final long mTimeHorizon;
    private final int mLocationNums;

    public LocationUploadConfig(boolean on, boolean ignoreSame, int precisionNum, long timeInterval,
            long timeHorizon, int locationNums) {
        mOn = on;
        mIgnoreSame = ignoreSame;
        mPrecisionNum = precisionNum;
        mTimeInterval = timeInterval;
        mTimeHorizon = timeHorizon;
        mLocationNums = locationNums;
    }

    public boolean isOn() {
        return mOn;
    }

    public boolean isIgnoreSame() {
        return mIgnoreSame;
    }

    public int getPrecisionNum() {
        return mPrecisionNum;
    }

    public long getTimeInterval() {
        return mTimeInterval;
    }

    public long getTimeHorizon() {
        return mTimeHorizon;
    }

    public int getLocationNums() {
        return mLocationNums;
    }
}
