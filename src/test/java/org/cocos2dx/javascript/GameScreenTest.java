/*
 * Checks the game screen's static bridge calls and its Android-facing behaviour: clipboard copy,
 * scripts handed to the engine, the back-button quit dialog, the notification permission request,
 * the signing key hash and the advertiser log. Each test relies on GameTestSupport having built
 * the activity and on settle() to drain queued work before checking. Results are read back from
 * the clipboard service, the latest dialog and the messages logged under a tag.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest extends GameTestSupport {
    /**
     * logs(TAG) matches this exact string, so it must equal the tag the activity logs under.
     */
    private static final String TAG = "js=================InstantAppActivity================";

    @Test
    public void copyToClipboardPutsTheTextOnTheClipboard() {
        InstantAppActivity.copyToClipboard("Invite code: 7F3K");
        settle();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Invite code: 7F3K", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void callBackTsRunsTheScriptInTheEngine() {
        InstantAppActivity.CallBackTS("cc.log('hi')");
        // Checking before settle() separates queuing from running: a synchronous CallBackTS would
        // already have logged the script here.
        assertFalse("runs on the engine's thread, not at once", engine().contains("evalString: cc.log('hi')"));
        settle();
        assertTrue(engine().contains("evalString: cc.log('hi')"));
    }

    @Test
    public void exitDialogQuitsOnConfirmAndStaysOnCancel() {
        // Cancel comes first, so the same activity, still alive, can then take the quit path.
        game.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(game.isFinishing());

        game.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Quit", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void notificationPermissionIsAskedAndItsAnswerReported() {
        // The request is expected to have been made during setup() in startGame, so nothing here
        // triggers it.
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS), Arrays.asList(asked));

        // The denied line lists the refused permissions first and then all that were asked.
        game.onRequestPermissionsResult(1001, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(logs(TAG).contains("onGranted: [android.permission.POST_NOTIFICATIONS]"));
        game.onRequestPermissionsResult(1001, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(logs(TAG).contains(
                "onDenied: [android.permission.POST_NOTIFICATIONS] of [android.permission.POST_NOTIFICATIONS]"));
    }

    @Test
    public void keyHashIsTheBase64ShaOfEachSigningCertificate() {
        // The signatures are replaced before a second activity is built, because the key hash is
        // logged during setup and the activity from startGame is past that point.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[] {new Signature("3082010a")};
        Robolectric.buildActivity(InstantAppActivity.class).setup();
        assertTrue(logs(TAG).contains("KeyHash: 1I0EJYwlD48kJOBSvqJyYiJZVkc="));
    }

    @Test
    public void setAdvertiserLogsTheAdvertiser() {
        InstantAppActivity.SetAdvertiser(2);
        assertTrue(logs(TAG).contains("SetAdvertiser: 2"));
    }
}
