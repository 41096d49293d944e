/* Stand-in for Google Maps: the real map is drawn by Google Play services, which these machines lack. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
