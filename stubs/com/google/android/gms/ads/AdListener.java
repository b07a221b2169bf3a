// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): see README.
package com.google.android.gms.ads;

/** Callbacks of an ad; the stand-in never loads one, so none is called. */
public abstract class AdListener {
    public void onAdLoaded() { }

    public void onAdClosed() { }
}
