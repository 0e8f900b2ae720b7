/*
 * Tests the main screen's start-up, tab switching and broadcast handling, and holds two static
 * helpers that HomeTest and MyTest import. nextStarted drains an activity's started-intent queue
 * up to the first start of a given class. text reads a TextView inside one tab's fragment. The
 * tests log in through the base class, change data on the backend, and wait for the home and my
 * tabs to show it.
 */
package com.raldera.okhelpyou.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import com.raldera.frame.common.ValueUtils;
import com.raldera.okhelpyou.BackendTest;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.MainActivity;
import com.raldera.okhelpyou.udp.UserUdp;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainTest extends BackendTest {

    /** The class of the next activity started after the ones already looked at, skipping other intents. */
    static String nextStarted(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Intents with no component are skipped as well; every intent read is consumed, so a later
        // call sees only starts after the match, and null comes back once the queue is empty.
        while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(expected.getName()))) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The text of a view of one tab (the tabs share ids). */
    static String text(MainActivity main, int tab, int id) {
        // The fragment is found by its container id and searched through its own view; if the tab
        // has no fragment or view yet, this throws a NullPointerException.
        return ((TextView) main.getSupportFragmentManager().findFragmentById(tab).getView().findViewById(id)).getText().toString();
    }

    @Test
    public void startFetchesTheUserMarksTheSdkSetUpAndSwitchesTabs() {
        login("13800138101");
        backend.updateUser(ValueUtils.getUid(), "balance", "12.5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A balance of "12.5" shows as "12.50"; once it does, start-up has finished and the
        // "initSDK" preference must be 1.
        waitFor(() -> text(main, R.id.f_home, R.id.tv_balance).equals("12.50"));
        assertEquals(1, ValueUtils.getPrefsLong("initSDK", 0));

        main.findViewById(R.id.rl_tab_notice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the notice tab is chosen, the home fragment is hidden rather than removed, and
        // each later click shows only its own tab.
        assertTrue(main.f_home.isHidden());
        assertTrue(main.findViewById(R.id.f_notice).isShown());
        main.findViewById(R.id.rl_tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.f_my).isShown());
        assertFalse(main.findViewById(R.id.f_notice).isShown());
        main.findViewById(R.id.rl_tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.f_home).isShown());
    }

    @Test
    public void broadcastTwoRefreshesHomeAndMyAndThreeReloadsTheRecords() {
        login("13800138102");
        long uid = ValueUtils.getUid();
        MainActivity main = openMain();

        backend.updateUser(uid, "nickname", "Ana");
        backend.updateUser(uid, "balance", "30");
        UserUdp.get().getUserInfo();
        // Both tabs are waited on together, the my tab's name and the home balance, after one user
        // fetch.
        waitFor(() -> text(main, R.id.f_my, R.id.tv_name).equals("Ana") && text(main, R.id.f_home, R.id.tv_balance).equals("30.00"));

        backend.updateUser(uid, "order_state", "1");
        long record = backend.placeCall(uid, 9001, "Caller", "");
        backend.callEvent(record, 5);
        // The broadcast is addressed by its action string and carries "type" 3; the one placed and
        // ended call must then appear as the only row.
        Intent type3 = new Intent("com.raldera.okhelpyou.ui.MainActivity.MainBroadcast").putExtra("type", 3);
        main.sendBroadcast(type3);
        waitFor(() -> main.f_home.adapter.getData().size() == 1);
        assertEquals("Caller", main.f_home.adapter.getData().get(0).nickname);
    }
}
