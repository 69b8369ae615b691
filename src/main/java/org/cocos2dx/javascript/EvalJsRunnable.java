/*
 * Evaluates one JavaScript string in the Cocos engine; CallBackTS posts it to the GL thread.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class EvalJsRunnable implements Runnable {
    final String script;

    EvalJsRunnable(String scriptArg) {
        this.script = scriptArg;
    }

    @Override
    public void run() {
        Cocos2dxJavascriptJavaBridge.evalString(script);
    }
}
