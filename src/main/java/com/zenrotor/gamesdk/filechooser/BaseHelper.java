/*
 * An empty abstract base class with only a public no-argument constructor.
 */
package com.zenrotor.gamesdk.filechooser;

public abstract class BaseHelper {

    public BaseHelper() {
    }
}
