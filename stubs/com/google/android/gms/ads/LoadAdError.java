/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): it serves no ads. */
package com.google.android.gms.ads;

/** The error of a request that found no ad to serve. */
public class LoadAdError {
}
