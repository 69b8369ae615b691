package com.zenrotor.gamesdk.listener;

/**
 * Held by GoogleLoginManager for its host; it declares no callbacks of its own.
 */
public interface GoogleCallbackManager {
}
