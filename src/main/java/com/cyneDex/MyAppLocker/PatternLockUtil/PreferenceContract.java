package com.cyneDex.MyAppLocker.PatternLockUtil;

/**
 * Default values of the lock settings.
 */
public final class PreferenceContract {

    /**
     * The drawn pattern is shown unless the setting says otherwise.
     */
    public static final boolean DEFAULT_PATTERN_VISIBLE = true;

    private PreferenceContract() { }
}
