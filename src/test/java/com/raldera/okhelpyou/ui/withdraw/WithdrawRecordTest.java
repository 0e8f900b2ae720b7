/*
 * Tests WithdrawRecordActivity's list against the backend, and its failure view when the backend
 * is stopped. The first test binds an account, creates three 10.00 withdrawals, and reviews two of
 * them before opening the screen. into turns a PayUdp callback into appends to a list, and await
 * blocks until that list holds an item and then takes it. Failures are dropped, so a call that
 * fails leaves await waiting.
 */
package com.raldera.okhelpyou.ui.withdraw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.raldera.frame.common.ValueUtils;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.BackendTest;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.model.PaymentBindEntity;
import com.raldera.okhelpyou.db.model.WithdrawalEntity;
import com.raldera.okhelpyou.udp.PayUdp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordTest extends BackendTest {

    /**
     * Removes the item it returns, so the same list can collect the next call's result inside the
     * loop.
     */
    private <T> T await(List<T> out) {
        waitFor(() -> !out.isEmpty());
        return out.remove(0);
    }

    private <T> HttpCallBack<T> into(List<T> out) {
        return new HttpCallBack<T>() {
            @Override
            public void onSuccess(T object) {
                out.add(object);
            }

            @Override
            public void onFailure(String msg) {
            }
        };
    }

    @Test
    public void recordsShowTheirStateColourAndARefusedOnesRemark() {
        Activity login = login("13800138120");
        backend.updateUser(ValueUtils.getUid(), "balance", "100");
        List<PaymentBindEntity> binds = new ArrayList<>();
        PayUdp.get().setUserPaymentBind(102, "Li Lei", "6222000011112222", login, into(binds));
        long bindId = await(binds).id;
        List<WithdrawalEntity> made = new ArrayList<>();
        long[] ids = new long[3];
        for (int i = 0; i < 3; i++) {
            PayUdp.get().userCreateWithdrawal("10.00", bindId, login, into(made));
            // Each withdrawal is awaited before the next one is made, so ids holds them in
            // creation order, oldest first.
            ids[i] = await(made).w_id;
        }
        // The first withdrawal gets status 1 and the second gets status 2 with a remark; the third
        // is not reviewed. Shown newest first, they land in rows 2, 1 and 0, which matches the
        // colours array.
        backend.reviewWithdrawal(ids[0], 1, null);
        backend.reviewWithdrawal(ids[1], 2, "Card number does not match the name");

        WithdrawRecordActivity records = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
        waitFor(() -> records.adapter.getData().size() == 3);
        RecyclerView rows = records.rv_list;
        // Uses a 3000 px height so that all three rows get views.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 3000);
        // Newest first: pending, refused, paid.
        int[] colours = {R.color.text_green_color, R.color.text_red_color, R.color.text_black_color};
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            TextView state = row.findViewById(R.id.tv_state);
            assertEquals(ContextCompat.getColor(records, colours[i]), state.getCurrentTextColor());
            assertEquals("10.00", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
            assertEquals(records.getString(R.string.提现至) + "Bank of China", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            TextView remark = row.findViewById(R.id.tv_content);
            // Only the refused row, row 1, shows its remark.
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, remark.getVisibility());
        }
        assertEquals("Card number does not match the name",
                ((TextView) rows.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(80, backend.user(ValueUtils.getUid()).get("balance").getAsDouble(), 0);
    }

    @Test
    public void aFailedLoadShowsRetryInsteadOfLoading() {
        login("13800138121");
        backend.stop();
        WithdrawRecordActivity records = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
        // Passes once the adapter's empty layout holds the retry button, which means the failed
        // load replaced the loading view.
        waitFor(() -> records.adapter.getEmptyLayout().findViewById(R.id.tv_refresh) != null);
    }
}
