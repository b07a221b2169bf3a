package com.cyneDex.MyAppLocker.authenticator;

import java.util.Arrays;

/**
 * Checks an entered PIN against the correct one.
 */
public final class PasscodeViewPinAuthenticator {

    private final int[] mCorrectPin;

    public PasscodeViewPinAuthenticator(int[] correctPin) {
        mCorrectPin = correctPin;
    }

    /**
     * True if the entered digits are exactly the correct PIN.
     */
    public boolean isValidPin(int[] pin) {
        return Arrays.equals(mCorrectPin, pin);
    }
}
