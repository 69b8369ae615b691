/*
 * Shared base for the Robolectric game tests: before each test it starts the local account server,
 * builds the activity and drains work. settle() idles every other looper and then the main one,
 * and repeats until a pass finds the main looper already idle. This lets work that hops between
 * threads finish before assertions. Helpers read logged messages by tag, open the login screen
 * through DdmLogin, find views by their text and answer the sign-in activity that a login button
 * starts.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import accountserver.AccountServer;

import com.zenrotor.gamesdk.LoginActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.stream.Collectors;

/** Starts the account server and the game screen; lets queued and server work finish. */
public abstract class GameTestSupport {
    protected InstantAppActivity game;

    @Before
    public void startGame() throws Exception {
        // start() does nothing when a server is already running, so calling it before every test
        // needs no matching stop.
        AccountServer.start();
        game = Robolectric.buildActivity(InstantAppActivity.class).setup().get();
        settle();
    }

    /** Runs the work queued on the app's threads; true when the main thread had some. */
    static boolean runQueued() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Other loopers run first so that anything they post to the main thread is counted by
            // the busy check below.
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Busy is read before idling; a pass that found main-thread work makes settle loop again,
        // since that work may have queued more elsewhere.
        boolean busy = !main.isIdle();
        main.idle();
        return busy;
    }

    static void settle() {
        while (runQueued()) {
            Thread.yield();
        }
    }

    static List<String> logs(String tag) {
        // Message texts only, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The scripts that reached the engine. */
    static List<String> engine() {
        return logs("Cocos2dxJsEngine");
    }

    /** The login screen that DdmLogin opened. */
    static LoginActivity openLogin() {
        InstantAppActivity.DdmLogin();
        settle();
        Intent started = startedLogin();
        // Gives null instead of building an activity when no login screen was started.
        return started == null ? null : Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    }

    /** The next start of the login screen among the started activities, or null. */
    static Intent startedLogin() {
        // Consumes started intents in order and drops the others, so a later call sees only starts
        // after the one returned.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                return started;
            }
        }
        return null;
    }

    /** The view under root that shows text, or null. */
    static View find(View view, String text) {
        // contentEquals compares any CharSequence by content, whatever its type.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the login screen's button, then answers the sign-in screen that it opened. */
    static void logIn(LoginActivity login, String button, int resultCode, Intent answer) {
        find(login.getWindow().getDecorView(), button).performClick();
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        // The request's extras are copied into the answer so the result carries what the request
        // sent; a null answer is passed as no data.
        shadowOf(login).receiveResult(request, resultCode, answer == null ? null : answer.putExtras(request));
        settle();
    }

    static Intent account(String id, String name) {
        return new Intent().putExtra("id", id).putExtra("name", name);
    }
}
