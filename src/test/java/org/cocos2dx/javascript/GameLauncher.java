/*
 * Drives the game from a plain-text script as a manual run, not as an assertion test. The screens
 * form a stack whose last entry is the front. settle opens every started activity on top of that
 * stack and removes those that are finishing. An activity started without a component is kept as
 * pending until an answer step replies to it. Every step is followed by report, which settles and
 * then prints only what changed: new log lines, clipboard text, toasts, an open dialog, a pending
 * answer and the front screen.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.view.View;

import accountserver.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Starts the account server stand-in, the Application and the game screen under Robolectric, then
 * performs the steps of the script named by -Dscript (see README), printing the log after each.
 * Not part of the test run: start it with -Dtest=GameLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GameLauncher {
    /**
     * Controllers of the open screens, oldest first; front() returns the last one.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * An intent with no component that some screen started, waiting for an answer step; pendingFor
     * is the screen that started it.
     */
    private Intent pendingScreen;
    private Activity pendingFor;
    /**
     * How many ShadowLog items have already been printed, so printLogs prints each item once.
     */
    private int logsShown;
    /**
     * The clipboard text last printed, compared so that unchanged text is not repeated.
     */
    private String clipShown;
    /**
     * The toast count at the last report.
     */
    private int toastsShown;

    @Test
    public void run() throws Exception {
        // Started first, before anything in the app can send it a request.
        AccountServer.start();
        // This device's id, set before the Application starts.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, String.format("%016x", new Random().nextLong()));
        // This install's signing certificate, whose key hash the game screen logs.
        byte[] certificate = new byte[256];
        new Random().nextBytes(certificate);
        Application app = RuntimeEnvironment.getApplication();
        // Set before the game screen is built, so the screen reads this certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(certificate)};
        // The game screen starts as a launcher would start it, with a MAIN action and the LAUNCHER
        // category.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs the screen through create, start and resume.
        screens.add(Robolectric.buildActivity(InstantAppActivity.class, launch).setup());
        report("start");
        // The script path comes from the script system property; without that property, Paths.get
        // throws a NullPointerException.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped; every other line is one step,
            // reported after it runs.
            if (!line.isEmpty() && !line.startsWith("#")) {
                step(line);
                report(line);
            }
        }
    }

    private void step(String line) throws Exception {
        // Splits at the first whitespace only: "call ShowVideoAd" gives the verb call and the rest
        // ShowVideoAd, while a bare "back" gives an empty rest.
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        // The front screen is taken before the step runs, so back and permission act on the screen
        // that is in front at that moment.
        Activity front = front();
        switch (words[0]) {
            case "call":
                call(rest);
                break;
            case "tap":
                tap(rest);
                break;
            case "back":
                front.onBackPressed();
                break;
            case "answer":
                answer(rest);
                break;
            case "permission":
                ShadowActivity.PermissionsRequest request = shadowOf(front).getLastRequestedPermission();
                // Any word but grant denies, and the same result goes to every permission of the
                // last request.
                int result = rest.equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, result);
                front.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                break;
            default:
                throw new IllegalArgumentException("Unknown step: " + line);
        }
    }

    /** "call Name [argument]": a static method of the game screen, as the game's script calls it. */
    private void call(String rest) throws Exception {
        String[] words = rest.split("\\s+", 2);
        // getMethods lists only public methods, and the first one with that name is used, whatever
        // its parameter count.
        for (Method method : InstantAppActivity.class.getMethods()) {
            if (method.getName().equals(words[0])) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                if (types.length == 1) {
                    String arg = words.length > 1 ? words[1] : "";
                    // Only a single int or String parameter is converted: "call Name 3" passes
                    // Integer 3, and an int method given no argument throws in parseInt on the
                    // empty string.
                    args[0] = types[0] == int.class ? (Object) Integer.parseInt(arg) : arg;
                }
                method.invoke(null, args);
                return;
            }
        }
        throw new IllegalArgumentException("No method " + words[0]);
    }

    /** "tap Text": clicks the view showing that text, in the open dialog or on the front screen. */
    private void tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog takes priority over the front screen, so taps reach the dialog's
        // buttons while it is open.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : front().getWindow().getDecorView();
        View view = GameTestSupport.find(root, text);
        if (view == null) {
            throw new IllegalArgumentException("Nothing shows \"" + text + "\"");
        }
        view.performClick();
    }

    /** "answer ok key=value ..." or "answer cancel": the answer of the screen started for a result. */
    private void answer(String rest) {
        // Splits only before words of the form key=, so values may contain spaces: "ok title=Two
        // words n=1" gives ok, title=Two words and n=1.
        String[] words = rest.split("\\s+(?=\\w+=)");
        Intent data = null;
        int code = Activity.RESULT_CANCELED;
        if (words[0].equals("ok")) {
            code = Activity.RESULT_OK;
            // The result data starts as a copy of the pending intent's extras; each key=value pair
            // is then added, or overwrites an existing key.
            data = new Intent().putExtras(pendingScreen);
            for (int i = 1; i < words.length; i++) {
                String[] pair = words[i].split("=", 2);
                data.putExtra(pair[0], pair[1]);
            }
        }
        // Anything but ok answers RESULT_CANCELED with no data; the pending intent is cleared
        // afterwards, so the next report stops waiting on it.
        shadowOf(pendingFor).receiveResult(pendingScreen, code, data);
        pendingScreen = null;
    }

    private Activity front() {
        return screens.get(screens.size() - 1).get();
    }

    /** Lets queued and server work finish, opens started screens, closes finished ones. */
    private void settle() throws Exception {
        // Repeats until a full pass changes nothing, because opening or closing a screen can queue
        // more work.
        for (boolean busy = true; busy; ) {
            busy = GameTestSupport.runQueued();
            printLogs();
            Application app = RuntimeEnvironment.getApplication();
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; busy = true) {
                // Permission requests are only printed; the script answers them with a permission
                // step.
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                    System.out.println("| asks for " + java.util.Arrays.toString(
                            started.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
                } else if (started.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                    screens.add(Robolectric.buildActivity(type, started).setup());
                } else {
                    // An intent without a component has no screen here, so it waits for an answer
                    // step.
                    pendingScreen = started;
                    pendingFor = front();
                }
            }
            // Walks from the top down, so removing an entry does not shift the entries still to
            // visit.
            for (int i = screens.size() - 1; i >= 0; i--) {
                if (screens.get(i).get().isFinishing()) {
                    System.out.println("| closed " + screens.get(i).get().getClass().getSimpleName());
                    // The controller takes the finished screen through pause, stop and destroy
                    // before it is dropped.
                    screens.remove(i).pause().stop().destroy();
                    busy = true;
                }
            }
        }
    }

    private void printLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // logsShown carries over between calls, so each log item prints once.
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            // The log type indexes the letter string: Log.DEBUG (3) prints D and Log.ERROR (6)
            // prints E.
            System.out.println("  " + "??VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg);
        }
    }

    private void report(String step) throws Exception {
        System.out.println("> " + step);
        // Settling first lets the step's effects finish before anything is printed.
        settle();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        String clipText = clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
        // The clipboard is printed only when its text differs from the text last printed.
        if (clipText != null && !clipText.equals(clipShown)) {
            System.out.println("| clipboard: " + (clipShown = clipText));
        }
        // shownToastCount only grows, so a larger count means at least one new toast; only the
        // latest one is printed.
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("| toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("| dialog open");
        }
        if (pendingScreen != null) {
            System.out.println("| waiting for an answer from " + pendingScreen.getAction());
        }
        // Prints the front screen after the step, or none once every screen has closed.
        System.out.println("| screen: " + (screens.isEmpty() ? "none" : front().getClass().getSimpleName()));
    }
}
