/*
 * Tests the my tab. Its rows must open the expected screens, the contact row must dial, and the
 * fee row must show the backend's fee description. The language buttons must store, apply and send
 * the chosen locale. Choosing a language finishes the main screen and starts a new one, which
 * restarted() takes from the application's started-activity queue and builds. The picker changes
 * the JVM default locale, so the starting default is kept per test instance and restored after
 * each test.
 */
package com.raldera.okhelpyou.ui.main;

import static com.raldera.okhelpyou.ui.main.MainTest.nextStarted;
import static com.raldera.okhelpyou.ui.main.MainTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.raldera.frame.common.ConstantGlobal;
import com.raldera.frame.common.SpUtil;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.retrofit.Method;
import com.raldera.okhelpyou.BackendTest;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.MainActivity;
import com.raldera.okhelpyou.ui.setting.AboutActivity;
import com.raldera.okhelpyou.ui.setting.PrivacyPolicyActivity;
import com.raldera.okhelpyou.ui.setting.SettingActivity;
import com.raldera.okhelpyou.ui.setting.UserComplaintActivity;
import com.raldera.okhelpyou.ui.setting.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

public class MyTest extends BackendTest {

    /**
     * JUnit creates a fresh instance for each test, so this captures the default before that
     * test's picker click changes it.
     */
    private final Locale startLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(startLocale);
    }

    private MainActivity openMy(String phone) {
        login(phone);
        MainActivity main = openMain();
        main.findViewById(R.id.rl_tab_my).performClick();
        return main;
    }

    /** The main screen that the language picker restarts. */
    private static MainActivity restarted() {
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Starts recorded on the application are read in order, skipping any that are not
        // MainActivity, and the first MainActivity intent is built into a fresh activity.
        while (!restart.getComponent().getClassName().equals(MainActivity.class.getName())) {
            restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return Robolectric.buildActivity(MainActivity.class, restart).setup().get();
    }

    @Test
    public void rowsOpenTheirScreensContactDialsAndTheFeeIsExplained() {
        MainActivity main = openMy("13800138401");
        backend.updateUser(ValueUtils.getUid(), "nickname", "Bo");
        // The tab is clicked again after the nickname changes on the backend, and the wait below
        // expects "Bo" to show.
        main.findViewById(R.id.rl_tab_my).performClick();
        waitFor(() -> text(main, R.id.f_my, R.id.tv_name).equals("Bo"));

        // rl_head is found through the my fragment's view, while the other rows are found from the
        // activity directly.
        main.getSupportFragmentManager().findFragmentById(R.id.f_my).getView().findViewById(R.id.rl_head).performClick();
        assertNotNull(nextStarted(main, UserInfoActivity.class));
        main.findViewById(R.id.ll_about).performClick();
        assertNotNull(nextStarted(main, AboutActivity.class));
        main.findViewById(R.id.ll_user_privacy).performClick();
        assertNotNull(nextStarted(main, PrivacyPolicyActivity.class));
        main.findViewById(R.id.ll_setting).performClick();
        assertNotNull(nextStarted(main, SettingActivity.class));
        main.findViewById(R.id.ll_complaint).performClick();
        assertNotNull(nextStarted(main, UserComplaintActivity.class));

        main.findViewById(R.id.ll_contact).performClick();
        // The contact row starts an ACTION_DIAL intent; only the action and the tel scheme are
        // checked, not the number.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());

        main.findViewById(R.id.ll_expense_explain).performClick();
        AlertDialog fee = (AlertDialog) ShadowDialog.getLatestDialog();
        String description = backend.user(ValueUtils.getUid()).get("fee_description").getAsString();
        // The dialog's message must match the backend user's "fee_description" exactly.
        assertEquals(description, ((TextView) fee.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void thaiIsStoredAppliedAndSentWithRequests() {
        MainActivity main = openMy("13800138402");
        main.findViewById(R.id.tv_language_thai).performClick();

        // Thai is stored as language "th" and country "TH", set as the JVM default, and the old
        // main screen is finishing.
        assertEquals("th", SpUtil.getString(main, ConstantGlobal.LOCALE_LANGUAGE));
        assertEquals("TH", SpUtil.getString(main, ConstantGlobal.LOCALE_COUNTRY));
        assertEquals(new Locale("th", "TH"), Locale.getDefault());
        assertTrue(main.isFinishing());

        MainActivity again = restarted();
        assertEquals("th", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // After the restart, user info requests must carry "app_localized" 2 for Thai.
        waitFor(() -> backend.lastParams(Method.getUserInfo).get("app_localized").getAsInt() == 2);
        MyFragment my = (MyFragment) again.getSupportFragmentManager().findFragmentById(R.id.f_my);
        // The Thai button shows in the green color and the English one in black, which marks the
        // selection.
        assertEquals(again.getResources().getColor(R.color.text_green_color), my.tv_language_thai.getCurrentTextColor());
        assertEquals(again.getResources().getColor(R.color.text_black_color), my.tv_language_english.getCurrentTextColor());
    }

    @Test
    public void chineseAndThaiShowTheMainScreenInThatLanguage() {
        MainActivity main = openMy("13800138403");
        main.findViewById(R.id.tv_language_chine).performClick();
        MainActivity chinese = restarted();
        // Each switch starts from the screen the previous switch restarted, and the home tab label
        // must be in the newly chosen language.
        assertEquals("首页", ((TextView) chinese.findViewById(R.id.tv_tab_home)).getText().toString());

        chinese.findViewById(R.id.rl_tab_my).performClick();
        chinese.findViewById(R.id.tv_language_thai).performClick();
        MainActivity thai = restarted();
        assertEquals("หน้าแรก", ((TextView) thai.findViewById(R.id.tv_tab_home)).getText().toString());
    }
}
