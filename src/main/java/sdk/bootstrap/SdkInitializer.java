/*
 * Rejects a null context, then, while not yet marked initialized, sets the flag and passes the
 * context to seven context holders in a fixed order. Once the flag is set, later calls only repeat
 * the null check.
 */
package sdk.bootstrap;

import android.content.Context;

import components.ContextMonitor;
import components.ContextRegistry;
import components.ContextTracker;
import components.ContextWatcher;

import utils.Checks;
import utils.ContextCache;
import utils.ContextProvider;
import utils.ContextStore;

public class SdkInitializer {

  private boolean initialized;

  private void checkContext(Context context) {
    Checks.checkNotNull(context, "Application Context cannot be null");
  }

  void initialize(Context context) {
    checkContext(context);

    if (!isInitialized()) {
      // The flag is set before the init calls, so if one of them throws, a later call will not
      // retry the remaining ones.
      setInitialized(true);
      ContextRegistry.getInstance().init(context);
      ContextTracker.getInstance().init(context);
      ContextStore.init(context);
      ContextCache.init(context);
      ContextProvider.init(context);
      ContextMonitor.getInstance().init(context);
      ContextWatcher.getInstance().init(context);
    }
  }

  void setInitialized(boolean initialized) {
    this.initialized = initialized;
  }

  boolean isInitialized() {
    return initialized;
  }
}
