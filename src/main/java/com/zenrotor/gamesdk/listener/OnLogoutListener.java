/*
 * Game callback for YLSDK.logout; logoutSuccess carries the member id in ext.
 */
package com.zenrotor.gamesdk.listener;

public interface OnLogoutListener {
    void logoutSuccess(int code, String msg, String ext);

    void logoutError(int statusCode, String errorCode, String msg);
}
