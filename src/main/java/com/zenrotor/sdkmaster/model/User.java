/*
 * Built from the data object of an oauth answer; both fields are fixed once read, and optString
 * turns a missing key into an empty string.
 */
package com.zenrotor.sdkmaster.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A member of the game's account server with the token of its current session.
 */
public class User {
    private final String mem_id;
    private final String user_token;

    public User(JSONObject data) {
        mem_id = data.optString("mem_id");
        user_token = data.optString("user_token");
    }

    public String getMem_id() {
        return mem_id;
    }

    public String getUser_token() {
        return user_token;
    }

    /** The member and its session token, as the server asks for them. */
    public Map<String, Object> toParams() {
        // Each call returns a new map, so callers such as submitRoleInfo can add keys to it.
        Map<String, Object> params = new HashMap<>();
        params.put("mem_id", mem_id);
        params.put("user_token", user_token);
        return params;
    }

    @Override
    public String toString() {
        // Only the member id is printed; the session token is left out of the text.
        return "User{mem_id=" + mem_id + "}";
    }
}
