/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): it serves no ads. */
package com.google.android.gms.ads;

/** The error of an ad that could not be loaded or shown. */
public class AdError {
}
