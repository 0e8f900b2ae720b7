/*
 * Drives the about screen under Robolectric against the backend fixture inherited from
 * BackendTest. One test reads the version label and checks the intents that the feedback and
 * log-off rows start. One sets the device brand and checks that the rating intent is aimed at that
 * brand's store package. The last publishes a newer version on the backend, taps the update row
 * and waits for a dialog that carries the published release note.
 */
package com.raldera.okhelpyou.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.raldera.okhelpyou.BackendTest;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

public class AboutTest extends BackendTest {

    @Test
    public void showsTheVersionAndOpensFeedbackAndTheLogOffPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The expected label is hard-coded, so it has to follow whatever version name the build
        // under test reports.
        assertEquals("Version: 1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.ll_complaint).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the later call sees
        // only what the log-off row started.
        assertEquals(FeedBackActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.ll_log_off).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(about.getString(R.string.log_off_url), page.getStringExtra("url"));
    }

    @Test
    public void rateOpensTheStoreOfTheDevicesBrand() {
        // The brand is set before the activity is built, and the package asserted below is the
        // store tied to this brand.
        ShadowBuild.setBrand("Lenovo");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.ll_score).performClick();
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals("market://details?id=" + about.getPackageName(), market.getDataString());
        assertEquals("com.lenovo.leos.appstore", market.getPackage());
    }

    @Test
    public void checkUpdateShowsTheNewVersion() {
        // 1.2.0 is above the 1.0.0 the label shows, so the update row has something to report; the
        // other arguments are passed through as they are.
        backend.publishVersion("1.2.0", "Faster calls", "http://127.0.0.1/app.apk", 0);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.ll_update).performClick();
        // The message is matched to the published note, so a different dialog that happens to be
        // showing cannot end the wait early.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Faster calls".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
    }
}
