/*
 * Exposes one process-wide SdkInitializer created in a static block. initialize passes on the
 * argument's application context, so every caller reaches the same one-time setup.
 */
package sdk.bootstrap;

import android.content.Context;

public final class SdkStarter {

    private static SdkInitializer initializer;

    static {
        initializer = new SdkInitializer();
    }

    public static void initialize(Context applicationContext) {
        initializer.initialize(applicationContext.getApplicationContext());
    }

    public static boolean isInitialized() {
        return initializer.isInitialized();
    }
}
