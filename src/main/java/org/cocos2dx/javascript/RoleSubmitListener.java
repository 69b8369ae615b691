/*
 * Receives the role-upload result from DdmUploadRole. A failure is logged as an error with the
 * SDK's message, a success as debug, and neither reaches the game script.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;

class RoleSubmitListener implements SubmitRoleInfoCallBack {
    RoleSubmitListener() { }
    @Override
    public void submitFail(String msg) {
        Log.e(InstantAppActivity.getTag(), "UpLoadRole fail:" + msg);
    }

    @Override
    public void submitSuccess() {
        Log.d(InstantAppActivity.getTag(), "UpLoadRole success");
    }
}
