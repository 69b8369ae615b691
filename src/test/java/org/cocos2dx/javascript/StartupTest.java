/*
 * Checks what the application and the launcher activity do on start, with the application created
 * lazily so a test can set the secure setting it reads first. These tests use GameTestSupport's
 * static helpers but not its setup, so no account server runs and no activity is built beforehand.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.facebook.FacebookSdk;
import com.zenrotor.gamesdk.HuoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartupTest {

    @Test
    public void appStartHandsOnTheDeviceIdLogsTheFcmTokenAndStartsFacebook() {
        // Must come before getApplication(), which creates the application lazily and reads the
        // device id then.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        RuntimeEnvironment.getApplication();
        GameTestSupport.settle();
        assertEquals("a1b2c3d4e5f60718", HuoApplication.getOaid());
        assertTrue(FacebookSdk.isInitialized());
        List<String> token = GameTestSupport.logs("myToken");
        assertEquals(1, token.size());
        // Only the token's shape is checked, not a fixed value.
        assertTrue(token.get(0).matches("myToken:\\w+:APA91b\\w+"));
    }

    @Test
    public void advertisingIdIsEmptyOnTheMainThreadAndTheInstallsIdOffIt() throws Exception {
        HuoApplication app = (HuoApplication) RuntimeEnvironment.getApplication();
        // Expected empty on this thread, and a 36-character id on worker threads.
        assertEquals("", app.getAAID());
        String first = Executors.newSingleThreadExecutor().submit(app::getAAID).get();
        String second = Executors.newSingleThreadExecutor().submit(app::getAAID).get();
        assertTrue(first.matches("[0-9a-f-]{36}"));
        // Two separate executors, so two threads, must get the same id.
        assertEquals(second, first);
    }

    @Test
    public void launcherScreenStartedAgainOnTopOfTheTaskIsFinished() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        assertFalse(Robolectric.buildActivity(InstantAppActivity.class, launch).setup().get().isFinishing());

        ActivityController<InstantAppActivity> again = Robolectric.buildActivity(InstantAppActivity.class, launch);
        // A launcher intent on an activity that is not the task root marks a second launch on top
        // of the task.
        shadowOf(again.get()).setIsTaskRoot(false);
        assertTrue(again.setup().get().isFinishing());

        ActivityController<InstantAppActivity> inner = Robolectric.buildActivity(InstantAppActivity.class);
        shadowOf(inner.get()).setIsTaskRoot(false);
        assertFalse("only a launcher start is finished", inner.setup().get().isFinishing());
    }
}
