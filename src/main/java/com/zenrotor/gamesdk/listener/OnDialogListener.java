/*
 * YLSDK.showExitDialog calls onConfirm from its positive button and onCancel from its negative
 * one.
 */
package com.zenrotor.gamesdk.listener;

/**
 * The two buttons of an SDK dialog.
 */
public interface OnDialogListener {
    void onConfirm();

    void onCancel();
}
