package com.raldera.okhelpyou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldera.frame.common.ValueUtils;
import com.raldera.okhelpyou.db.entity.UserEntity;
import com.raldera.okhelpyou.ui.MainActivity;
import com.raldera.okhelpyou.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solsalin.stub.KClientStub;

import java.util.function.BooleanSupplier;

import stub.backend.StubBackend;

/**
 * Runs the app against a stand-in backend on loopback, started fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StubBackend.start(0);
        System.setProperty(KClientStub.BACKEND_PROPERTY, backend.address());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopBackend() {
        KClientStub.reset();
        backend.stop();
    }

    /** Runs the main looper until the condition holds; replies arrive from the backend's threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for a code on the login screen; returns the code the backend's SMS stand-in made. */
    protected String requestCode(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> backend.lastSmsCode(phone) != null);
        return backend.lastSmsCode(phone);
    }

    /** Logs in through the login screen with the code the backend sent. */
    protected LoginActivity login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = requestCode(login, phone);
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        login.findViewById(R.id.ll_privacy).performClick();
        login.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> ValueUtils.getUid() > 0);
        return login;
    }

    /**
     * Opens the main screen and waits until its first replies are applied: the user entity that
     * getUserInfo replaces, and the first page of records in place of the loading view. A slow
     * first reply then cannot overwrite what a later request brings.
     */
    protected static MainActivity openMain() {
        UserEntity loggedIn = PhoneApplication.getInstance().getUserEntity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseQuickAdapter<?, ?> records = (BaseQuickAdapter<?, ?>) main.f_home.rv_list.getAdapter();
        waitFor(() -> PhoneApplication.getInstance().getUserEntity() != loggedIn
                && (!records.getData().isEmpty() || records.getEmptyLayout().findViewById(R.id.ll_preloading) == null));
        return main;
    }
}
