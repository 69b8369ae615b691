/*
 * YLSDK.submitRoleInfo answers here; submitFail gets the server's message or "Not logged in".
 */
package com.zenrotor.gamesdk.listener;

public interface SubmitRoleInfoCallBack {
    void submitFail(String msg);

    void submitSuccess();
}
