/*
 * Carries a third-party identity to the oauth request; the setters fill it, and toParams copies
 * all five fields into a new map.
 */
package com.zenrotor.sdkmaster.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A third-party login (Facebook, Google) to turn into a member of the game's account server.
 */
public class Oauth {
    private int type;
    private String open_id;
    private String access_token;
    private String nickname;
    private String head_img;

    public void setType(int type) {
        this.type = type;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        // The map always has all five keys: type is 0 when it was never set, and unset strings go
        // in as null values.
        params.put("type", type);
        params.put("open_id", open_id);
        params.put("access_token", access_token);
        params.put("nickname", nickname);
        params.put("head_img", head_img);
        return params;
    }
}
