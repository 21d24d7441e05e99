/* Stand-in for the map SDK's UI settings: the flags the program sets, kept for the map. */
package com.amap.api.maps;

public class UiSettings {
    private boolean tiltGestures = true;
    private boolean rotateGestures = true;
    private boolean scaleControls;

    UiSettings() {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGestures;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGestures;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public boolean isScaleControlsEnabled() {
        return scaleControls;
    }
}
