package app.update.checker.core.builder;

/**
 * The settings of one update, as whoever builds it sets them.
 */
public class UpdateDialog {

  public interface DownloadListener {
    void onDownloadFinished();
  }

  /**
   * Where the APK is saved; ends with a separator.
   */
  public String savePath;
  public DownloadListener listener;

  /**
   * Neither value is checked; savePath is used as given, so it must already end with a separator.
   */
  public UpdateDialog(String savePath, DownloadListener listener) {
    this.savePath = savePath;
    this.listener = listener;
  }

  public String getSavePath() {
    return savePath;
  }

  public DownloadListener getListener() {
    return listener;
  }
}
