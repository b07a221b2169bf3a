package com.cyneDex.MyAppLocker.PatternLockUtil;

import android.content.Context;

/**
 * Reads the lock settings, which live in the "Lock" preferences.
 */
public final class PreferenceUtils {

    private PreferenceUtils() { }

    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        return context.getSharedPreferences("Lock", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
