// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): see README.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner slot that stays empty. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
