// Stand-in for the Facebook SDK's Graph request (an AAR): /me is answered from the profile of the
// logged-in user that the token belongs to, with the requested fields that the profile holds.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // The answer is built on the main looper; the real request queries the Graph API over the
        // network, and its failures carry an error that this response has no field for.
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            Profile profile = Profile.getCurrentProfile();
            if (accessToken != null && !accessToken.isExpired() && profile != null
                    && profile.getId().equals(accessToken.getUserId())) {
                List<String> fields = Arrays.asList(parameters.getString("fields", "id,name").split("\\s*,\\s*"));
                me = new JSONObject();
                try {
                    if (fields.contains("id")) {
                        me.put("id", profile.getId());
                    }
                    if (fields.contains("name")) {
                        me.putOpt("name", profile.getName());
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            callback.onCompleted(me, new GraphResponse(me));
        });
    }
}
