// Stand-in for com.amap.api.maps.UiSettings (AMap SDK, not served): which map controls show; the stand-in map
// draws no controls, so the settings are not kept.
package com.amap.api.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
