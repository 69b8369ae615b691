/*
 * Game callback for the outcome of YLSDK.initSdk.
 */
package com.zenrotor.gamesdk.listener;

/**
 * Answer of the SDK init: the channel and extra data that the account server gave, or the failure.
 */
public interface OnInitSdkListener {
    void initSuccess(String channel, String ext);

    /**
     * On failure, initSdk passes the error code as text first and the message second.
     */
    void initError(String channel, String ext);
}
