/*
 * Copies a string to the system clipboard as plain text labelled "Copied Text"; copyToClipboard
 * posts it to the UI thread, and it reads the activity's static instance when it runs.
 */
package org.cocos2dx.javascript;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

class ClipboardCopyRunnable implements Runnable {
    final String text;

    ClipboardCopyRunnable(String textArg) {
        text = textArg;
    }

    @Override
    public void run() {
        ClipboardManager clipboard = (ClipboardManager) InstantAppActivity.getApp().getSystemService(
                Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
    }
}
