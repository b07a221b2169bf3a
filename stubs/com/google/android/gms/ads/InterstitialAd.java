// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): see README.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad: no ad is ever filled, so isLoaded() stays false and show() shows nothing. */
public final class InterstitialAd {
    public InterstitialAd(Context context) { }

    public void setAdUnitId(String adUnitId) { }

    public void setAdListener(AdListener listener) { }

    public void loadAd(AdRequest request) { }

    public boolean isLoaded() {
        return false;
    }

    public void show() { }
}
