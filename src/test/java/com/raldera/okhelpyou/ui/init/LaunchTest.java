/*
 * Drives the launcher screen through first-run and later-run paths. Each test starts InitActivity
 * from the package's launch intent, then reads the dialog, permission request or next started
 * activity that Robolectric records. The first-run tests answer the terms dialog and the
 * phone-state permission by hand. The later-run tests seed the "GuideActivity" and "isPermissions"
 * preferences before launch and check only where the launcher goes. The main looper is advanced in
 * waitForNextActivity so that posted or delayed starts run before the queue is read.
 */
package com.raldera.okhelpyou.ui.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.raldera.frame.common.ValueUtils;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.entity.UserEntity;
import com.raldera.okhelpyou.ui.MainActivity;
import com.raldera.okhelpyou.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Starts the activity the manifest names as launcher, as the home screen would. */
    private Activity launch() {
        // The intent comes from the package manager, so this relies on the manifest's launcher
        // entry; InitActivity is still named for buildActivity, which needs a class.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(InitActivity.class, launcher).setup().get();
    }

    private static Intent waitForNextActivity(Activity activity) {
        // Runs every main-looper task due within three seconds of virtual time, so a start posted
        // with up to that delay is in the queue; a longer delay would leave getNextStartedActivity
        // returning null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAgreesToTermsThenGuideLeadsToLogin() {
        Activity init = launch();
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.tv_sure).performClick();
        // The system asks for READ_PHONE_STATE; the user allows it.
        ShadowActivity.PermissionsRequest request = shadowOf(init).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Granting in the shadow application does not call the activity back, so the result is
        // delivered by hand with the recorded request code and one granted entry for the one
        // requested permission.
        init.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent guideIntent = waitForNextActivity(init);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(init.isFinishing());
        // The first-run path must leave 2 under "isPermissions", the same value the later-launch
        // tests seed.
        assertEquals(2, ValueUtils.getPrefsLong("isPermissions", 0));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ((ViewPager) guide.findViewById(R.id.listContent)).setCurrentItem(2);
        // The submit click comes after the pager is moved to index 2, the third page.
        guide.findViewById(R.id.tv_submit).performClick();
        Intent loginIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        assertTrue(login.findViewById(R.id.et_phone).isShown());
        assertTrue(login.findViewById(R.id.tv_get_code).isShown());
    }

    @Test
    public void refusingTheTermsTwiceClosesTheApp() {
        Activity init = launch();
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.tv_cancel).performClick();
        // One refusal keeps the terms dialog showing; only the second closes the launcher, with
        // nothing started.
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.tv_cancel).performClick();
        assertTrue(init.isFinishing());
        assertEquals(null, shadowOf(init).getNextStartedActivity());
    }

    @Test
    public void laterLaunchWithNobodyStoredOpensLogin() {
        // Both preferences are set to the values a finished first run leaves, so the only thing
        // that varies between these two tests is whether a user is stored.
        ValueUtils.setPrefsLong("GuideActivity", 1);
        ValueUtils.setPrefsLong("isPermissions", 2);
        Activity init = launch();
        Intent next = waitForNextActivity(init);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(init.isFinishing());
    }

    @Test
    public void laterLaunchWithAStoredUserOpensMain() {
        ValueUtils.setPrefsLong("GuideActivity", 1);
        ValueUtils.setPrefsLong("isPermissions", 2);
        UserEntity user = new UserEntity();
        user.setUser_id(7);
        // The user with id 7 is put in the database, in the application object and under "uid", so
        // all three agree on one logged-in user.
        PhoneApplication.getInstance().getDaoSession().insert(user);
        PhoneApplication.getInstance().setUserEntity(user);
        ValueUtils.setPrefsLong("uid", 7);
        Activity init = launch();
        Intent next = waitForNextActivity(init);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
