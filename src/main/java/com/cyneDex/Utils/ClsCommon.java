package com.cyneDex.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/**
 * Values and helpers shared by every screen: ad unit ids, the back press counter and the rating
 * flag (both kept in the "Lock" preferences), the network check and logging.
 */
public class ClsCommon {

    public static final String ADV_NATIVE_BOTTOM_ID = "ca-app-pub-3940256099942544/2247696110";
    public static final String ADV_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";

    /** Store address that the share text puts before the package name. */
    public static final String shareurl = "https://play.google.com/store/apps/details?id=";

    private static final String PREFS = "Lock";
    private static final String KEY_BACK_COUNTER = "BackCounter";
    private static final String KEY_APP_RATED = "IsAppRated";

    public static AdRequest GetAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static int getBackCounter(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_BACK_COUNTER, 0);
    }

    public static void UpdateCounter(Context context, int counter) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_BACK_COUNTER, counter).apply();
    }

    public static void AppISRated(Context context, boolean isRated) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_APP_RATED, isRated).apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void printLogW(String tag, String message) {
        Log.w(tag, message);
    }
}
