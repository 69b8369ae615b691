/*
 * Passes a script string to the Cocos2d-x engine through Cocos2dxJavascriptJavaBridge.evalString;
 * no result comes back.
 */
package org.cocos2dx.javascript.common;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JSNativeCommon {
    /**
     * Evaluates the script in the game's JavaScript engine; call it on the engine's thread.
     */
    public static void executeJS(String js) {
        Cocos2dxJavascriptJavaBridge.evalString(js);
    }
}
