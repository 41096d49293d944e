/* Stand-in for Google Maps: the real map is drawn by Google Play services, which these machines lack. */
package com.google.android.gms.maps;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings uiSettings = new UiSettings();

    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
    }

    public void animateCamera(CameraUpdate update) {
    }
}
