/*
 * A login failure for the game: the server's code, or -1 for a transport failure, with its
 * message.
 */
package com.zenrotor.gamesdk.model;

public class LoginErrorMsg {
    public final int code;
    public final String msg;

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
