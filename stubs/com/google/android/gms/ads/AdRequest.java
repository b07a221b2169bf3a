// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): see README.
package com.google.android.gms.ads;

/** An ad request; it carries nothing, since the stand-in has no ad to fill. */
public final class AdRequest {
    private AdRequest() { }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
