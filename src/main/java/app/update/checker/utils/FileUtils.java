package app.update.checker.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

public class FileUtils {

  /**
   * True when the file is there and is a package archive of the context's own package.
   */
  public static boolean fileExists(Context context, String path) {
    if (!new File(path).isFile()) {
      return false;
    }
    // A file that exists but does not parse as an APK makes getPackageArchiveInfo return null, so
    // it counts as absent.
    PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
    return info != null && context.getPackageName().equals(info.packageName);
  }
}
