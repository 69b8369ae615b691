// Stand-in for the Cocos2d-x JavaScript engine's bridge: there is no script engine here, so it
// logs each script that it is given to evaluate.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJsEngine";

    public static int evalString(String script) {
        Log.i(TAG, "evalString: " + script);
        return 0;
    }
}
