/*
 * Exercises the phone-and-code login screen against the backend held in the inherited backend
 * field. The tests cover requesting a code, refusing a malformed number locally, a right and a
 * wrong code, an unreachable backend, and sign-out through LoginUdp. Results arrive
 * asynchronously, so they are awaited with waitFor and a condition. The requestCode and login
 * helpers come from the base class. Each test uses a different phone number, and backend lookups
 * such as lastSmsCode are keyed by that number.
 */
package com.raldera.okhelpyou.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.raldera.frame.common.ValueUtils;
import com.raldera.okhelpyou.BackendTest;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.MainActivity;
import com.raldera.okhelpyou.udp.LoginUdp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends BackendTest {

    @Test
    public void getCodeStartsTheCountdown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView getCode = login.findViewById(R.id.tv_get_code);
        assertNotNull(requestCode(login, "13800138000"));
        // The button is disabled once the request has gone through; two more seconds of looper
        // time then let the countdown label end with the resend_in_seconds text.
        waitFor(() -> !getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(getCode.getText().toString().endsWith(login.getString(R.string.resend_in_seconds)));
    }

    @Test
    public void invalidNumberIsRefusedBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("12345");
        login.findViewById(R.id.tv_get_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.input_correct_phone), ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastSmsCode("12345"));
    }

    @Test
    public void rightCodeLogsInAndOpensMain() {
        LoginActivity login = login("13800138001");
        assertEquals("13800138001", PhoneApplication.getInstance().getDaoSession().getUserEntityDao()
                .queryBuilder().unique().getPhone());
        assertEquals(PhoneApplication.getInstance().getUserEntity().getUser_id(), ValueUtils.getUid());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheBackendsMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        requestCode(login, "13800138002");
        ((EditText) login.findViewById(R.id.et_code)).setText("0000");
        login.findViewById(R.id.ll_privacy).performClick();
        login.findViewById(R.id.tv_confirm).performClick();
        // Any non-empty toast is accepted, since the text comes from the backend's reply; after it
        // the screen must stay open, with uid 0 and no user in the application.
        waitFor(() -> ShadowToast.getLatestToast() != null && !ShadowToast.getTextOfLatestToast().isEmpty());
        assertFalse(login.isFinishing());
        assertEquals(0, ValueUtils.getUid());
        assertNull(PhoneApplication.getInstance().getUserEntity());
    }

    @Test
    public void backendDownEndsInTheNetworkFailurePath() {
        // The backend is stopped before the screen exists, so the code request fails at the
        // network level; the netexc toast and a still-enabled button show that no countdown
        // started.
        backend.stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800138003");
        login.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> ShadowToast.showedToast(login.getString(R.string.netexc)));
        assertTrue(login.findViewById(R.id.tv_get_code).isEnabled());
    }

    @Test
    public void userQuitSignsOutAndOpensLogin() {
        LoginActivity login = login("13800138004");
        LoginUdp.get().userQuit(login, null);
        // Sign-out is checked three ways: the uid drops to 0, the in-memory user is cleared and
        // the user table is emptied.
        waitFor(() -> ValueUtils.getUid() == 0);
        assertNull(PhoneApplication.getInstance().getUserEntity());
        assertEquals(0, PhoneApplication.getInstance().getDaoSession().getUserEntityDao().count());
        Intent next = shadowOf(login).getNextStartedActivity();
        // The queue still holds the MainActivity start from the login, so intents are drained
        // until one for LoginActivity turns up; null means none was started.
        while (next != null && !next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            next = shadowOf(login).getNextStartedActivity();
        }
        assertNotNull(next);
    }
}
