/*
 * Checks two behaviours of ApkDownloadHelper under Robolectric. deleteOldApk should keep a saved
 * file only while it reads as a package archive of this app. notifyDownloadFinished should call
 * the dialog's listener and then end the current update in UpdateManager, and leave the update
 * alone when no listener is set.
 */
package app.update.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.update.checker.core.UpdateManager;
import app.update.checker.core.builder.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloadHelperTest {

    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oldApkIsDeletedUnlessItIsAnArchiveOfThisApp() throws Exception {
        File dir = Files.createTempDirectory("apk").toFile();
        File apk = new File(dir, "com.sm.lxhb.apk");
        // The save path gets a trailing separator, as UpdateDialog requires.
        ApkDownloadHelper helper = new ApkDownloadHelper(context, new UpdateDialog(dir.getPath() + File.separator, null));

        // The build's resource archive from target/ is expected to read as this app's package, so
        // the helper must keep it.
        Files.copy(Paths.get("target/resources.ap_"), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        helper.deleteOldApk();
        assertTrue(apk.exists());

        // Same file name, but now plain text, so it is no longer an archive and must be deleted.
        Files.write(apk.toPath(), "not an archive".getBytes());
        helper.deleteOldApk();
        assertFalse(apk.exists());
    }

    @Test
    public void downloadFinishedTellsTheListenerAndEndsTheUpdate() {
        UpdateManager update = UpdateManager.getInstance();
        new ApkDownloadHelper(context, new UpdateDialog("/", null)).notifyDownloadFinished();
        // Without a listener, the update stays the same instance.
        assertSame(update, UpdateManager.getInstance());

        AtomicInteger told = new AtomicInteger();
        new ApkDownloadHelper(context, new UpdateDialog("/", told::incrementAndGet)).notifyDownloadFinished();
        assertEquals(1, told.get());
        // cancel() cleared the instance, so getInstance() built a new one.
        assertNotSame(update, UpdateManager.getInstance());
    }
}
