/* Stand-in for the location SDK's client options: the fix interval, and whether the provider's last
 * known fix may stand in before the client's first one (the cache). Every mode uses GPS. */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    private long mInterval = 2000;
    private boolean mCacheEnable = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    /** This stand-in gives no addresses with its fixes. */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        mCacheEnable = enable;
        return this;
    }

    public boolean isLocationCacheEnable() {
        return mCacheEnable;
    }
}
