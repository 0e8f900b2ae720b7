/*
 * Tests the home tab of the main screen: the header figures and the order-taking switch, the paged
 * call-record list with pull-to-refresh and load-more, the list's failure state, and the withdraw
 * links. Each test logs in with its own phone number through openMain. It then changes the user or
 * the call records on the backend and calls autoRefresh on the home fragment's refresh layout.
 * Results are posted to the main looper, so the waitFor conditions idle it in 100 ms steps before
 * checking. Views are read with MainTest.text, and started screens are found with
 * MainTest.nextStarted.
 */
package com.raldera.okhelpyou.ui.main;

import static com.raldera.okhelpyou.ui.main.MainTest.nextStarted;
import static com.raldera.okhelpyou.ui.main.MainTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.retrofit.Method;
import com.raldera.okhelpyou.BackendTest;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.MainActivity;
import com.raldera.okhelpyou.ui.withdraw.WithdrawActivity;
import com.raldera.okhelpyou.ui.withdraw.WithdrawRecordActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class HomeTest extends BackendTest {

    private MainActivity openMain(String phone) {
        login(phone);
        return openMain();
    }

    /** Ended calls of the logged-in interpreter, as call records on the backend. */
    private void addRecords(int count) {
        long uid = ValueUtils.getUid();
        // Records are placed while "order_state" is 1, and the user is put back to 2 afterwards;
        // these are the values the switch test reads as open and closed.
        backend.updateUser(uid, "order_state", "1");
        for (int i = 0; i < count; i++) {
            // Each call is placed, then given an event with value 5; caller ids count up from 9000
            // and nicknames from "Caller 0", so 25 records run from "Caller 0" to "Caller 24",
            // newest first in the list.
            backend.callEvent(backend.placeCall(uid, 9000 + i, "Caller " + i, ""), 5);
        }
        backend.updateUser(uid, "order_state", "2");
    }

    @Test
    public void headerShowsTheUserAndTakingOrdersAsksForCameraAndMicrophoneFirst() {
        MainActivity main = openMain("13800138301");
        long uid = ValueUtils.getUid();
        backend.updateUser(uid, "service_number", "3");
        backend.updateUser(uid, "service_income", "45.5");
        backend.updateUser(uid, "fee", "15");
        main.f_home.refreshLayout.autoRefresh();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The income shows with two decimals, so "45.5" on the backend appears as "45.50";
            // seeing it means the refreshed user has reached the header.
            return text(main, R.id.f_home, R.id.tv_service_income).equals("45.50");
        });
        assertEquals("3", text(main, R.id.f_home, R.id.tv_service_number));
        // The fee line is the 每分钟收入 string, a colon, the fee 15 and the 泰铢 string.
        assertEquals(main.getString(R.string.每分钟收入) + ":15" + main.getString(R.string.泰铢), text(main, R.id.f_home, R.id.tv_fee));
        assertEquals(main.getString(R.string.暂未接单), text(main, R.id.f_home, R.id.tv_state));

        main.findViewById(R.id.tv_open).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertNotNull(request);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Confirming the dialog leads to the camera and microphone request; the result has two
        // granted entries, one for each permission granted above.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> text(main, R.id.f_home, R.id.tv_state).equals(main.getString(R.string.order_open)));
        // Opening sets "order_state" to 1 on the backend, and the second click below sets it back
        // to 2.
        assertEquals(1, backend.user(uid).get("order_state").getAsInt());

        // Now held, the permissions are not asked for again.
        main.findViewById(R.id.tv_open).performClick();
        waitFor(() -> text(main, R.id.f_home, R.id.tv_state).equals(main.getString(R.string.暂未接单)));
        assertEquals(2, backend.user(uid).get("order_state").getAsInt());
    }

    @Test
    public void recordsLoadTheNextPageOnlyNearTheEndAndPullToRefreshShowsNewOnes() {
        MainActivity main = openMain("13800138302");
        addRecords(25);
        main.f_home.refreshLayout.autoRefresh();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // With 25 records the first refresh holds 20, newest first, so "Caller 24" leads.
            return main.f_home.adapter.getData().size() == 20;
        });
        assertEquals("Caller 24", main.f_home.adapter.getData().get(0).nickname);
        // Laying out and scrolling near the top starts no early load.
        RecyclerView list = main.f_home.rv_list;
        // A small scroll near the top, then one real second of looper idling; the last record
        // request must still be for page 1.
        list.scrollBy(0, 10);
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, backend.lastParams(Method.getCallRecordList).get("current").getAsInt());

        // Scrolling to the third item from the end loads the next page, which brings the other 5
        // records for 25 in all; because that page is short, the end footer is added.
        list.scrollToPosition(main.f_home.adapter.getItemCount() - 3);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return main.f_home.adapter.getData().size() == 25;
        });
        assertEquals("Caller 0", main.f_home.adapter.getData().get(24).nickname);
        assertTrue(main.f_home.adapter.hasFooterLayout());

        // One more record makes 26, and a new "Caller 0" is the newest; the refresh reloads only
        // the first page, so the list drops back to 20 with the earlier "Caller 24" second.
        addRecords(1);
        main.f_home.refreshLayout.autoRefresh();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return main.f_home.adapter.getData().get(0).nickname.equals("Caller 0")
                    && main.f_home.refreshLayout.getState() == RefreshState.None;
        });
        assertEquals("Caller 24", main.f_home.adapter.getData().get(1).nickname);
        assertEquals(20, main.f_home.adapter.getData().size());
        // The full first page drops the end footer of the earlier short page.
        assertFalse(main.f_home.adapter.hasFooterLayout());
    }

    @Test
    public void failedRecordRequestEndsTheRefreshWithARetry() {
        MainActivity main = openMain("13800138303");
        // With the backend stopped, the refresh must end in an empty layout that carries the
        // tv_refresh retry view, with the refresh layout back to idle.
        backend.stop();
        main.f_home.refreshLayout.autoRefresh();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return main.f_home.adapter.getEmptyLayout().findViewById(R.id.tv_refresh) != null;
        });
        assertEquals(RefreshState.None, main.f_home.refreshLayout.getState());
    }

    @Test
    public void withdrawAndWithdrawalRecordsOpenTheirScreens() {
        MainActivity main = openMain("13800138304");
        main.findViewById(R.id.tv_withdraw).performClick();
        assertEquals(WithdrawActivity.class.getName(), nextStarted(main, WithdrawActivity.class));
        main.findViewById(R.id.ll_record).performClick();
        assertEquals(WithdrawRecordActivity.class.getName(), nextStarted(main, WithdrawRecordActivity.class));
    }
}
