/* Stand-in for Google Maps: the real map is drawn by Google Play services, which these machines lack. */
package com.google.android.gms.maps;

/** A camera move; the stand-in's map draws nothing, so it has nowhere to go. */
public class CameraUpdate {
}
