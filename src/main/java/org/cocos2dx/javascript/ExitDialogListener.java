/*
 * Handles the SDK exit dialog opened on back press: confirming finishes the activity, and
 * cancelling does nothing, so the game keeps running.
 */
package org.cocos2dx.javascript;

import com.zenrotor.gamesdk.listener.OnDialogListener;

class ExitDialogListener implements OnDialogListener {
    final InstantAppActivity activity;

    ExitDialogListener(InstantAppActivity parentArg) {
        activity = parentArg;
    }
    @Override
    public void onConfirm() {
        this.activity.finish();
    }

    @Override
    public void onCancel() {

    }
}
