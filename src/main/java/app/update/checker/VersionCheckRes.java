package app.update.checker;

import com.sm.lxhb.R;

public final class VersionCheckRes {
  /**
   * "%1$s.apk": the saved APK's name, with the package name put in.
   */
  public static final int versionchecklib_download_apkname = R.string.versionchecklib_download_apkname;
}
