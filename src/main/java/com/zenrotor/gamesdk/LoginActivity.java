/*
 * Builds a two-button login screen in code and connects it to the Facebook and Google login
 * managers. onCreate initializes both managers before any button can be tapped. onActivityResult
 * forwards every result to both managers, so either login's result reaches the manager that
 * started it.
 */
package com.zenrotor.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenrotor.facebookSDK.FacebookSdkManager;
import com.zenrotor.googleSDK.GoogleLoginManager;
import com.zenrotor.sdkmaster.utils.StringUtils;

/**
 * The SDK login screen: log in with Facebook or with Google. The managers finish it after a
 * login.
 */
public class LoginActivity extends Activity {
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdkManager.getInstance().initialize(this);
        String serverClientId = getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID);
        // A missing extra becomes the empty string rather than null before it reaches
        // initGoogleSDK.
        GoogleLoginManager.getInstance().initGoogleSDK(this, serverClientId == null ? "" : serverClientId);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(button("yl_login_facebook", () -> FacebookSdkManager.getInstance().startLogin()));
        layout.addView(button("yl_login_google", () -> GoogleLoginManager.getInstance().startSignIn()));
        setContentView(layout);
    }

    private Button button(String textName, Runnable action) {
        Button button = new Button(this);
        // The text comes from the app's string resource of that name; with no such resource the
        // button shows the name itself, e.g. yl_login_google.
        button.setText(StringUtils.getString(this, textName));
        button.setOnClickListener(view -> action.run());
        return button;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both managers receive every result, whichever button started the flow.
        FacebookSdkManager.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
        GoogleLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
