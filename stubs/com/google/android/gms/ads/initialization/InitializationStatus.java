/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): it serves no ads. */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {

    Map<String, AdapterStatus> getAdapterStatusMap();
}
