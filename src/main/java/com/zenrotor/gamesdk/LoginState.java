/*
 * YLSDK.showLogin sets this static flag when it opens the login screen.
 */
package com.zenrotor.gamesdk;

/**
 * Whether the SDK login screen is between being opened and a completed login.
 */
public class LoginState {
    public static boolean isLoggingIn = false;
}
