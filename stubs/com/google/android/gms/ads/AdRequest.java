/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): it serves no ads. */
package com.google.android.gms.ads;

/** A request for an ad; the stand-in serves none, so the keywords go nowhere. */
public class AdRequest {

    public static class Builder {

        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
