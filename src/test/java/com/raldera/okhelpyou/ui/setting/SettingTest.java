/*
 * Covers the settings area screen by screen under Robolectric. It checks which activity or
 * WebActivity url each row starts, and that quitting clears the uid and opens login. It checks
 * that the recommendation switch shows a dialog while its request runs and stores 0 once simulated
 * time moves on. It checks that the permission list holds only granted entries, is rebuilt on
 * resume, and links to the system app-details page. The helper next reads and consumes the most
 * recent started intent.
 */
package com.raldera.okhelpyou.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.permission.entity.PermissonEntity;
import com.raldera.okhelpyou.BackendTest;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.login.LoginActivity;
import com.raldera.okhelpyou.ui.setting.adapter.SystemPermissionAdminAdapter;
import com.raldera.okhelpyou.ui.setting.permission.PersonalAuthorityActivity;
import com.raldera.okhelpyou.ui.setting.permission.SystemPermissionAdminActivity;
import com.raldera.okhelpyou.ui.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

public class SettingTest extends BackendTest {

    private static String next(Activity activity) {
        // If nothing was started, getNextStartedActivity returns null and this throws, which fails
        // the calling test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreensAndTheSdkPage() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ll_privacy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), next(setting));
        setting.findViewById(R.id.ll_presonalized_recommend).performClick();
        assertEquals(RecommendAdminActivity.class.getName(), next(setting));
        setting.findViewById(R.id.ll_personal_authority).performClick();
        assertEquals(SystemPermissionAdminActivity.class.getName(), next(setting));
        setting.findViewById(R.id.ll_sdk).performClick();
        Intent sdk = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), sdk.getComponent().getClassName());
        // The SDK row reuses WebActivity and passes the page through the url extra read from a
        // string resource.
        assertEquals(setting.getString(R.string.privacy_sdk), sdk.getStringExtra("url"));
    }

    @Test
    public void quitSignsOutAndOpensLogin() {
        login("13800138201");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_quit).performClick();
        // A uid of 0 is the signed-out state; the login intent is checked only after the sign-out
        // has finished.
        waitFor(() -> ValueUtils.getUid() == 0);
        assertEquals(LoginActivity.class.getName(), next(setting));
    }

    @Test
    public void privacyRowsOpenTheAgreementAndThePolicy() {
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        privacy.findViewById(R.id.ll_agreement).performClick();
        // Only the url is checked for the agreement row; the policy row below also checks the
        // target activity.
        assertEquals(privacy.getString(R.string.user_agreement_url), shadowOf(privacy).getNextStartedActivity().getStringExtra("url"));
        privacy.findViewById(R.id.ll_privacy).performClick();
        Intent page = shadowOf(privacy).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(privacy.getString(R.string.user_privacy_url), page.getStringExtra("url"));
    }

    @Test
    public void recommendSwitchIsSavedAfterItsRequest() {
        RecommendAdminActivity admin = Robolectric.buildActivity(RecommendAdminActivity.class).setup().get();
        CheckBox box = admin.findViewById(R.id.cb_recommend_switch);
        // Nothing is stored yet, so the switch starts checked.
        assertTrue(box.isChecked());
        box.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While the dialog shows, the preference still returns its default of 1, so nothing is
        // saved until the request completes.
        assertEquals(1L, ValueUtils.getPrefsLong("RecommendAdmin", 1L));
        // One simulated second on the main looper is enough for the request to finish: the dialog
        // is gone and 0 has been stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0L, ValueUtils.getPrefsLong("RecommendAdmin", 1L));

        RecommendAdminActivity again = Robolectric.buildActivity(RecommendAdminActivity.class).setup().get();
        // A fresh instance reads the stored 0, so the switch now starts unchecked.
        assertFalse(((CheckBox) again.findViewById(R.id.cb_recommend_switch)).isChecked());
    }

    @Test
    public void permissionListShowsWhatIsGrantedAndOpensTheAppSettings() {
        // With overlays refused and only camera and audio granted, the list has two rows,
        // microphone before camera.
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<SystemPermissionAdminActivity> controller = Robolectric.buildActivity(SystemPermissionAdminActivity.class).setup();
        SystemPermissionAdminActivity admin = controller.get();
        SystemPermissionAdminAdapter adapter = (SystemPermissionAdminAdapter) ((RecyclerView) admin.findViewById(R.id.rv_list)).getAdapter();
        assertEquals(2, adapter.getData().size());
        assertEquals(R.string.麦克风, adapter.getData().get(0).title);
        assertEquals(R.string.相机, adapter.getData().get(1).title);

        // Back from the system page with the overlay allowed too: the list is rebuilt.
        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming rebuilds the list, and the now-allowed overlay is added as the
        // third row.
        controller.pause().resume();
        assertEquals(3, adapter.getData().size());
        PermissonEntity overlay = adapter.getData().get(2);
        assertEquals(R.string.悬浮窗, overlay.title);

        // The footer's button starts the system app-details page for this package.
        adapter.getFooterLayout().findViewById(R.id.tv_system_setting).performClick();
        Intent details = shadowOf(admin).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:" + admin.getPackageName(), details.getDataString());
    }

    @Test
    public void personalAuthorityLeadsToThePermissionList() {
        PersonalAuthorityActivity authority = Robolectric.buildActivity(PersonalAuthorityActivity.class).setup().get();
        authority.findViewById(R.id.rl_system_permission_admin).performClick();
        assertEquals(SystemPermissionAdminActivity.class.getName(), next(authority));
    }
}
