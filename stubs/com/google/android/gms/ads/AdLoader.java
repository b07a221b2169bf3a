// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): see README.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loads native ads: the stand-in has no ad to fill, so its listener is never called. */
public class AdLoader {
    private AdLoader() { }

    public void loadAd(AdRequest request) { }

    public static class Builder {
        public Builder(Context context, String adUnitId) { }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
