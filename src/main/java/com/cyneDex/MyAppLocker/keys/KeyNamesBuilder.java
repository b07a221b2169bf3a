/*
 * Collects the label of each keypad digit. Each setter resolves a string resource through the
 * given Context and stores it in a ten-slot array indexed by digit, and getKeyName reads it back
 * by digit. Setters chain, so labels can be set in any order, and setting a digit twice keeps the
 * later label.
 */
package com.cyneDex.MyAppLocker.keys;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * Names drawn on the digit keys of the {@link com.cyneDex.MyAppLocker.PinView}.
 */
public final class KeyNamesBuilder {

    /**
     * Name of each digit key, indexed by its digit.
     */
    private final String[] mKeyNames = new String[10];

    public KeyNamesBuilder setKeyOne(Context context, @StringRes int keyName) {
        return setKey(context, 1, keyName);
    }

    public KeyNamesBuilder setKeyTwo(Context context, @StringRes int keyName) {
        return setKey(context, 2, keyName);
    }

    public KeyNamesBuilder setKeyThree(Context context, @StringRes int keyName) {
        return setKey(context, 3, keyName);
    }

    public KeyNamesBuilder setKeyFour(Context context, @StringRes int keyName) {
        return setKey(context, 4, keyName);
    }

    public KeyNamesBuilder setKeyFive(Context context, @StringRes int keyName) {
        return setKey(context, 5, keyName);
    }

    public KeyNamesBuilder setKeySix(Context context, @StringRes int keyName) {
        return setKey(context, 6, keyName);
    }

    public KeyNamesBuilder setKeySeven(Context context, @StringRes int keyName) {
        return setKey(context, 7, keyName);
    }

    public KeyNamesBuilder setKeyEight(Context context, @StringRes int keyName) {
        return setKey(context, 8, keyName);
    }

    public KeyNamesBuilder setKeyNine(Context context, @StringRes int keyName) {
        return setKey(context, 9, keyName);
    }

    /**
     * Slots are chosen by digit, not by keypad position: zero goes to slot 0.
     */
    public KeyNamesBuilder setKeyZero(Context context, @StringRes int keyName) {
        return setKey(context, 0, keyName);
    }

    /**
     * The name of the key typing the given digit, or null if none was set.
     */
    public String getKeyName(int digit) {
        // A digit outside 0 to 9 throws ArrayIndexOutOfBoundsException, because the array has
        // exactly ten slots.
        return mKeyNames[digit];
    }

    private KeyNamesBuilder setKey(Context context, int digit, @StringRes int keyName) {
        // The text is resolved now and stored as a String, so a later change to the Context's
        // resources does not alter a stored name.
        mKeyNames[digit] = context.getString(keyName);
        return this;
    }
}
