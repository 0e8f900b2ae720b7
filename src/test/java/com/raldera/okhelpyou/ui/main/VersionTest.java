package com.raldera.okhelpyou.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raldera.frame.common.ContentValue;
import com.raldera.frame.retrofit.Method;
import com.raldera.okhelpyou.BackendTest;
import com.raldera.okhelpyou.ui.MainActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;

public class VersionTest extends BackendTest {

    /**
     * FileDownloader downloads in its own service, which it binds to. Robolectric creates no
     * service on bindService and hands back a null binder, so the service is built here, in this
     * process, and its binder is the one bindService returns.
     */
    private static void bindDownloadService() throws Exception {
        ComponentName component = new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        // The manifest declares it, in its own process, as a device needs.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ":filedownloader",
                RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(component, 0).processName);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(component, service.onBind(new Intent()));
    }

    /**
     * The next ACTION_VIEW the activity starts. FileDownloader hands its callbacks to the main
     * thread as messages delayed by a few ms, which run only when the looper's clock moves on.
     */
    private static Intent waitForView(MainActivity main) {
        Intent[] view = new Intent[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                view[0] = next;
            }
            return view[0] != null;
        });
        return view[0];
    }

    /** The shown dialog with this message, or null. */
    private static AlertDialog dialogSaying(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && text != null && text.getText().toString().equals(message)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private MainActivity startWith(String phone, String version, int isRenewal) {
        login(phone);
        backend.publishVersion(version, "Faster calls", "okhelpyou-" + version + ".apk", isRenewal);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void forcedUpdateDownloadsThePackageAndOpensTheInstaller() throws Exception {
        bindDownloadService();
        // ContentValue's folders are fixed when the class loads, in an earlier test of the same
        // run, whose external storage was elsewhere; FileProvider must see the same one.
        ShadowEnvironment.setExternalStoragePublicDirectory(
                Paths.get(ContentValue.PATH.substring(0, ContentValue.PATH.indexOf("/Android/data/"))));
        MainActivity main = startWith("13800138201", "1.0.1", 1);
        waitFor(() -> dialogSaying("Faster calls") != null);
        AlertDialog dialog = dialogSaying("Faster calls");
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = waitForView(main);
        assertEquals("com.raldera.okhelpyou.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("/files/download/okhelpyou-1.0.1.apk", install.getData().getPath());
        assertEquals(64 * 1024, new File(ContentValue.DOWNLOAD_PATH, "okhelpyou-1.0.1.apk").length());
    }

    @Test
    public void anUpdateThatIsNotForcedCanBeSkipped() {
        MainActivity main = startWith("13800138202", "1.1.0", 0);
        waitFor(() -> dialogSaying("Faster calls") != null);
        AlertDialog dialog = dialogSaying("Faster calls");
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(new File(ContentValue.DOWNLOAD_PATH, "okhelpyou-1.1.0.apk").exists());
    }

    @Test
    public void theSameVersionStartsSilently() {
        startWith("13800138203", "1.0.0", 1);
        waitFor(() -> backend.lastParams(Method.getNewVersion) != null);
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(dialogSaying("Faster calls"));
    }
}
