package com.cyneDex.MyAppLocker.interfaces;

/**
 * Told by the {@link com.cyneDex.MyAppLocker.PinView} whether a complete PIN entry was accepted.
 */
public interface AuthenticationListener {

    void onAuthenticationSuccessful();

    void onAuthenticationFailed();
}
