// Stand-in for Firebase Cloud Messaging (an AAR): answers this install's registration token,
// made once per process, through a completed Task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    /**
     * Unlike FCM, whose token survives app restarts, this one changes on every launch.
     */
    private final String token = UUID.randomUUID().toString().replace("-", "") + ":APA91b"
            + UUID.randomUUID().toString().replace("-", "");

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return new Task<>(token, null);
    }
}
