package com.cyneDex.MyAppLocker.PatternLockUtil;

import android.view.View;

public final class ViewAccessibilityCompat {

    private ViewAccessibilityCompat() { }

    /**
     * Has the accessibility service speak the text for the view.
     */
    public static void announceForAccessibility(View view, CharSequence text) {
        view.announceForAccessibility(text);
    }
}
