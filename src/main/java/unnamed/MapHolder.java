/*
 * Captures the map of a controller's navigation view once, when constructed.
 */
package unnamed;

import com.amap.api.maps.AMap;

public final class MapHolder {
    public AMap map;

    public MapHolder(NaviViewController naviViewController) {
        this.map = naviViewController.naviView.getMap();
    }
}
