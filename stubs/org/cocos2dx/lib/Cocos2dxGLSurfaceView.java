// Stand-in for the Cocos2d-x engine's surface view: a plain View, since nothing renders here.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
