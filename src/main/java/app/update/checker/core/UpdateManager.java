package app.update.checker.core;

/**
 * The update under way. cancel() ends it, so that the next getInstance() starts a new one.
 */
public class UpdateManager {

  public static UpdateManager instance;

  public static synchronized UpdateManager getInstance() {
    if (instance == null) {
      instance = new UpdateManager();
    }
    return instance;
  }

  public void cancel() {
    synchronized (UpdateManager.class) {
      // Only the current instance clears the slot, so cancelling an older manager never ends a
      // newer update.
      if (instance == this) {
        instance = null;
      }
    }
  }
}
