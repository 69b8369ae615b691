/*
 * InnerSdkManager.completeLogin builds this from the confirmed User's member id and session token
 * and passes it to OnLoginListener.loginSuccess.
 */
package com.zenrotor.gamesdk.model;

/**
 * The logged-in member, as the account server knows it.
 */
public class LogincallBack {
    public final String mem_id;
    public final String user_token;

    public LogincallBack(String mem_id, String user_token) {
        this.mem_id = mem_id;
        this.user_token = user_token;
    }
}
