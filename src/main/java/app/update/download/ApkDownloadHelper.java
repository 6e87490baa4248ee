/*
 * Holds a context and an update dialog and uses them for two download steps: deleting a stored apk
 * whose path is built from the dialog's save path and a package-named string resource, and
 * notifying the dialog's listener that a download finished.
 */
package app.update.download;

import android.content.Context;

import app.update.checker.utils.FileUtils;
import app.update.checker.log.UpdateLogger;
import app.update.checker.core.UpdateManager;
import app.update.checker.core.builder.UpdateDialog;

import com.sm.lxhb.R;

import java.io.File;

public class ApkDownloadHelper {
  public Context context;
  public UpdateDialog updateInfo;

  public ApkDownloadHelper(Context context, UpdateDialog updateDialog) {
    this.context = context;
    this.updateInfo = updateDialog;
  }

  public void deleteOldApk() {
    try {
      // The save path and file name are joined with no separator, so the save path must already
      // end with one.
      String saveFileName = updateInfo.getSavePath() + context.getString(R.string.versionchecklib_download_apkname, context.getPackageName());
      // Remove the stored apk when the check on it fails
      if (!FileUtils.fileExists(context, saveFileName)) {
        UpdateLogger.log("删除本地apk");
        new File(saveFileName).delete();
      }
    } catch (Exception e) {
      // Any failure while building the path or deleting is printed and swallowed, so callers never
      // see an exception.
      e.printStackTrace();
    }
  }

  public void notifyDownloadFinished() {
    if (updateInfo.getListener() != null) {
      updateInfo.getListener().onDownloadFinished();
      // The shared manager is cancelled only when a listener is set, and only after the callback
      // has run.
      UpdateManager.getInstance().cancel();
    }

  }
}
