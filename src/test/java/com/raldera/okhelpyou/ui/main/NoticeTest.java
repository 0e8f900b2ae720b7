/*
 * Checks that the notice tab lists the logged-in user's notices from the local message table,
 * newest first, and that it reloads them each time it is shown again. The backend sends notices,
 * the test waits until they are stored, opens MainActivity, and reads both the fragment's adapter
 * and the rendered rows.
 */
package com.raldera.okhelpyou.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldera.frame.common.ValueUtils;
import com.raldera.okhelpyou.BackendTest;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NoticeTest extends BackendTest {

    /**
     * Counts the rows in the local system-message table. waitFor polls this count so the tab is
     * opened only after the backend's notices have reached the database.
     */
    private static long stored() {
        return PhoneApplication.getInstance().getDaoSession().getMsgSystemEntityDao().count();
    }

    @Test
    public void theTabListsThisUsersNoticesNewestFirstAndReloadsWhenShown() {
        login("13800138501");
        long uid = ValueUtils.getUid();
        backend.sendNotice(uid, "Welcome", "Your account is ready");
        backend.sendNotice(uid, "Fees", "The fee is now 15 THB");
        waitFor(() -> stored() == 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_tab_notice).performClick();
        // Runs the main looper's pending work so that the fragment's load and the list's layout
        // are done before the adapter and rows are read.
        shadowOf(Looper.getMainLooper()).idle();

        NoticeFragment notice = (NoticeFragment) main.getSupportFragmentManager().findFragmentById(R.id.f_notice);
        assertEquals(2, notice.adapter.getData().size());
        RecyclerView list = notice.rv_list;
        // Child 0 is the top row. "Fees" was sent after "Welcome", so finding it first shows the
        // newest-first order.
        assertEquals("Fees", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Welcome", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());

        // The test leaves the tab before the third notice arrives. The later click shows the tab
        // anew, so "Payout" appears only if showing the tab reloads from the database.
        main.findViewById(R.id.rl_tab_home).performClick();
        backend.sendNotice(uid, "Payout", "Your withdrawal was paid");
        waitFor(() -> stored() == 3);
        main.findViewById(R.id.rl_tab_notice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, notice.adapter.getData().size());
        assertEquals("Payout", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
    }
}
