/*
 * A single instance owns one worker thread, so requests run one at a time in the order post was
 * called. init must set the server address before the first request runs. post snapshots the
 * parameters, together with the reg and login maps, at call time, so later copies affect only
 * later requests. Any transport, HTTP or JSON failure becomes code -1 with a message, and the
 * parser runs only on code 0.
 */
package com.zenrotor.sdkmaster.https;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Posts JSON to the game's account server off the main thread and answers on the main thread.
 * The server answers {"code": 0, "msg": ..., "data": {...}}; any other code is an error. The
 * registration and login data copied in here go with every request.
 */
public class HttpClientUtils {
    private static final String TAG = "HttpClientUtils";
    /** Manifest meta-data with the account server's address. */
    public static final String SERVER_URL_KEY = "yl_server_url";
    private static final HttpClientUtils instance = new HttpClientUtils();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs every request on the yl-http thread started in the constructor, one after another.
     */
    private final Handler workHandler;
    /**
     * Stays null until init finds the meta-data; while it is null, request refuses to connect.
     */
    private String serverUrl;
    /**
     * Filled by copyRegData and copyLoginData and sent as the reg and login objects of every
     * request; these are empty objects until a copy is made.
     */
    private final Map<String, String> regData = new HashMap<>();
    private final Map<String, String> loginData = new HashMap<>();

    private HttpClientUtils() {
        HandlerThread thread = new HandlerThread("yl-http");
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    public static HttpClientUtils getInstance() {
        return instance;
    }

    public void init(Context context) {
        try {
            // If the manifest has no yl_server_url entry, getString returns null and the address
            // stays unset.
            serverUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(SERVER_URL_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "init: " + e);
        }
    }

    /**
     * A second call replaces both entries.
     */
    public void copyRegData(String token, String userId) {
        regData.put("token", token);
        regData.put("user_id", userId);
    }

    public void copyLoginData(String token, String userId) {
        loginData.put("token", token);
        loginData.put("user_id", userId);
    }

    public <T> void post(String path, Map<String, Object> params, Function<JSONObject, T> parser,
                         BaseServerCallback<T> callback) {
        // The caller's map is copied, so the reg and login keys are never added to it; a caller
        // key named reg or login is overwritten.
        Map<String, Object> body = new HashMap<>(params);
        body.put("reg", new JSONObject(regData));
        body.put("login", new JSONObject(loginData));
        // The JSON text is built here on the caller's thread, so changes to the maps after post
        // returns do not reach this request.
        String json = new JSONObject(body).toString();
        workHandler.post(() -> {
            try {
                JSONObject answer = new JSONObject(request(path, json));
                // getInt throws JSONException when code is missing or is not a number, and that
                // ends as code -1.
                int code = answer.getInt("code");
                // For example, {"code": 0, "msg": "ok", "data": {...}} runs the parser on data and
                // calls onSuccess, while {"code": 5, "msg": "denied"} skips the parser and calls
                // onError(5, "denied").
                deliver(path, code, answer.optString("msg"),
                        code == 0 ? parser.apply(answer.optJSONObject("data")) : null, callback);
            } catch (IOException | JSONException e) {
                // IOExceptions from request and malformed answers both become code -1, e.g.
                // "Account server: HTTP 500".
                deliver(path, -1, "Account server: " + e.getMessage(), null, callback);
            }
        });
    }

    /** Logs the answer and hands it to the callback on the main thread. */
    private <T> void deliver(String path, int code, String msg, T data, BaseServerCallback<T> callback) {
        Log.d(TAG, path + " -> " + code + " " + msg);
        // The log line is written on the worker thread; only the callback moves to the main
        // thread, in the order the answers were delivered.
        mainHandler.post(() -> {
            if (code == 0) {
                callback.onSuccess(data, msg);
            } else {
                callback.onError(code, msg);
            }
        });
    }

    private String request(String path, String json) throws IOException {
        // Failing here keeps an uninitialized client from building a URL out of "null" plus the
        // path.
        if (serverUrl == null) {
            throw new IOException("no server address (meta-data " + SERVER_URL_KEY + ")");
        }
        // The path is appended with no separator, so the configured address must end where a path
        // can follow, e.g. with a trailing slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            // The client allows 5 s to connect and 10 s per read; a timeout surfaces as an
            // IOException and so as code -1.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including other 2xx codes, counts as an error, and the
            // body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Disconnect runs on success and on every exception path.
            connection.disconnect();
        }
    }
}
