/*
 * Registers lifecycle callbacks that inspect each activity as it is created.
 */
package com.zenrotor.sdkmaster.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * Some launchers start the launcher activity again on top of a running task (after an install
 * from a store, say). Such a second launcher activity is finished at once, so the running game
 * stays in front.
 */
public class InstallOpenBugFix {
    /**
     * Must run before the launcher activity is created, e.g. from Application.onCreate, because
     * callbacks registered later do not see earlier creations.
     */
    public static void bugFix(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Intent intent = activity.getIntent();
                // All conditions must hold: the activity is not the root of its task, and it was
                // started by a MAIN action with the LAUNCHER category. The launcher activity of a
                // fresh start is its task's root, so it stays.
                if (!activity.isTaskRoot() && intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                        && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                    activity.finish();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) { }

            @Override
            public void onActivityResumed(Activity activity) { }

            @Override
            public void onActivityPaused(Activity activity) { }

            @Override
            public void onActivityStopped(Activity activity) { }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

            @Override
            public void onActivityDestroyed(Activity activity) { }
        });
    }
}
