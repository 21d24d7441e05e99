/*
 * Holds one location client option and forwards location mode changes to it, returning whatever
 * the option's setter returns.
 */
package unnamed;

import com.amap.api.location.AMapLocationClientOption;

public final class LocationOptionHolder {
    public AMapLocationClientOption locationOption = new AMapLocationClientOption();

    public final AMapLocationClientOption setLocationMode(AMapLocationClientOption.AMapLocationMode aMapLocationMode) {
        return this.locationOption.setLocationMode(aMapLocationMode);
    }
}
