/*
 * Drives the add-account path of the withdraw flow end to end. It opens WithdrawActivity, follows
 * its account row to WithdrawAddActivity, and goes from there to BankActivity to pick the third
 * bank. It then fills in a name and account number, submits, and checks the PaymentBindEntity the
 * add screen returns. Each built activity is separate, so every result is handed back by hand with
 * receiveResult. At the end the test reopens the bank list to check that the earlier choice is
 * ticked.
 */
package com.raldera.okhelpyou.ui.withdraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldera.okhelpyou.BackendTest;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.model.PaymentBindEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WithdrawAddTest extends BackendTest {

    /**
     * Measures and lays out the list at a fixed 1000x2000 px so that the RecyclerView creates row
     * views; without this layout pass, getChildAt finds no rows.
     */
    private static RecyclerView laidOut(Activity activity) {
        RecyclerView rows = activity.findViewById(R.id.rv_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    @Test
    public void aBankNameAndCardNumberComeBackAsTheChosenAccount() {
        login("13800138110");
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // ll_load turning GONE marks the end of the screen's first load.
        waitFor(() -> withdraw.findViewById(R.id.ll_load).getVisibility() == View.GONE);
        withdraw.findViewById(R.id.ll_account).performClick();
        Intent toAdd = shadowOf(withdraw).getNextStartedActivity();
        WithdrawAddActivity add = Robolectric.buildActivity(WithdrawAddActivity.class, toAdd).setup().get();

        add.findViewById(R.id.ll_bank).performClick();
        Intent toBank = shadowOf(add).getNextStartedActivity();
        // The default is 0, so reading -1 proves that the picker was sent -1 explicitly while no
        // bank is chosen yet.
        assertEquals(-1, toBank.getLongExtra("id", 0));
        BankActivity bank = Robolectric.buildActivity(BankActivity.class, toBank).setup().get();
        // Waits until all four banks have loaded before laying out, so that row 2 exists.
        waitFor(() -> bank.adapter.getData().size() == 4);
        RecyclerView rows = laidOut(bank);
        assertEquals("Kasikornbank", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        rows.getChildAt(2).performClick();
        shadowOf(add).receiveResult(toBank, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        assertEquals("Kasikornbank", ((TextView) add.findViewById(R.id.tv_bank)).getText().toString());

        ((EditText) add.findViewById(R.id.et_alipay_name)).setText("Somchai");
        ((EditText) add.findViewById(R.id.et_alipay_account)).setText("1234567890");
        add.findViewById(R.id.tv_submit).performClick();
        // Submitting saves through the backend; the add screen finishes only after that, so its
        // result intent is set once isFinishing is true.
        waitFor(add::isFinishing);
        Intent result = shadowOf(add).getResultIntent();
        PaymentBindEntity account = (PaymentBindEntity) result.getSerializableExtra("PaymentBindEntity");
        // 103 is the id that the Kasikornbank row (row 2) carries.
        assertEquals(103, account.bank_id);
        assertEquals("Somchai", account.payment_name);
        assertEquals("1234567890", account.payment_account);

        // Forwards the add screen's result so that WithdrawActivity takes the new account as the
        // chosen one.
        shadowOf(withdraw).receiveResult(toAdd, shadowOf(add).getResultCode(), result);
        waitFor(() -> withdraw.findViewById(R.id.ll_withdraw_account).getVisibility() == View.VISIBLE);
        assertEquals(account.id, withdraw.paymentBindEntity.id);
        assertEquals("Kasikornbank", ((TextView) withdraw.findViewById(R.id.tv_bank_name)).getText().toString());

        // Asked again, the bank list ticks the bank chosen before.
        add.findViewById(R.id.ll_bank).performClick();
        // This second request to the picker now carries the chosen bank, which is why row 2 shows
        // its tick.
        Intent again = shadowOf(add).getNextStartedActivity();
        BankActivity bank2 = Robolectric.buildActivity(BankActivity.class, again).setup().get();
        waitFor(() -> bank2.adapter.getData().size() == 4);
        assertEquals(View.VISIBLE, laidOut(bank2).getChildAt(2).findViewById(R.id.iv_select).getVisibility());
    }
}
