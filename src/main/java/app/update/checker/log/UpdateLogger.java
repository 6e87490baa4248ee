/*
 * Writes debug messages to the Android log under the tag UpdateLogger.
 */
package app.update.checker.log;

import android.util.Log;

public class UpdateLogger {

  public static void log(String message) {
    Log.d("UpdateLogger", message);
  }
}
