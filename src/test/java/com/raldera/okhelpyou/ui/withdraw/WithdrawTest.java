/*
 * Tests WithdrawActivity against the backend. loginWithBalance sets the backend balance and waits
 * until the app's cached user matches it. bind adds accounts through PayUdp, open waits for the
 * screen's first load to end, and submit types an amount, clicks, and runs pending main-thread
 * work so that toasts can be read. The tests cover a full withdrawal, refused amounts, the path
 * with no account, and choosing and deleting accounts in the list dialog. swipe produces touch
 * events for that dialog, and paymentList with find locates its RecyclerView.
 */
package com.raldera.okhelpyou.ui.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldera.frame.common.ValueUtils;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.BackendTest;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.model.PaymentBindEntity;
import com.raldera.okhelpyou.udp.PayUdp;
import com.raldera.okhelpyou.udp.UserUdp;
import com.raldera.okhelpyou.ui.charge.FeeChargeSuccessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class WithdrawTest extends BackendTest {

    /** Logs in with the given balance; returns the login screen. */
    private Activity loginWithBalance(String phone, String balance) {
        Activity login = login(phone);
        backend.updateUser(ValueUtils.getUid(), "balance", balance);
        // Changing the backend alone leaves the app's cached user as it was; getUserInfo refetches
        // it, and the wait blocks until the cached balance equals the parsed value, for example
        // 120.5.
        UserUdp.get().getUserInfo();
        waitFor(() -> PhoneApplication.getInstance().getUserEntity().getBalance() == Double.parseDouble(balance));
        return login;
    }

    /** Binds an account of the first bank through PayUdp, as WithdrawAddActivity does. */
    private PaymentBindEntity bind(Activity activity, String name, String account) {
        List<PaymentBindEntity> out = new ArrayList<>();
        // Bank id 101, using the same call that the add screen makes.
        PayUdp.get().setUserPaymentBind(101, name, account, activity, new HttpCallBack<PaymentBindEntity>() {
            @Override
            public void onSuccess(PaymentBindEntity model) {
                out.add(model);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        // Blocks until onSuccess runs; a failure is ignored, so a failed bind keeps this waiting.
        waitFor(() -> !out.isEmpty());
        return out.get(0);
    }

    private WithdrawActivity open() {
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // ll_load turning GONE marks the end of the first load, after which the chosen account and
        // balance are set.
        waitFor(() -> withdraw.findViewById(R.id.ll_load).getVisibility() == View.GONE);
        return withdraw;
    }

    private void submit(WithdrawActivity withdraw, String amount) {
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText(amount);
        withdraw.findViewById(R.id.tv_submit).performClick();
        // Runs queued main-looper work, so that a toast raised by the click is visible to
        // ShadowToast before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withdrawAllGoesToTheSuccessPageAndLowersTheBalance() {
        Activity login = loginWithBalance("13800138100", "120.5");
        PaymentBindEntity account = bind(login, "Li Lei", "6222000011112222");
        WithdrawActivity withdraw = open();
        // With one bound account, the screen selects it on load.
        assertEquals(account.id, withdraw.paymentBindEntity.id);
        // The 120.5 balance is shown with two decimals, as 120.50.
        assertTrue(((TextView) withdraw.findViewById(R.id.tv_withdraw_info)).getText().toString().contains("120.50"));

        withdraw.findViewById(R.id.tv_withdraw_all).performClick();
        // "Withdraw all" fills in the whole balance in that same two-decimal form.
        assertEquals("120.50", ((EditText) withdraw.findViewById(R.id.et_amount)).getText().toString());
        withdraw.findViewById(R.id.tv_submit).performClick();

        waitFor(withdraw::isFinishing);
        Intent success = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(FeeChargeSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(withdraw.getString(R.string.提现成功), success.getStringExtra("title"));
        assertTrue(success.getStringExtra("content").contains("3"));
        // Waits until the app's cached balance reaches 0, then checks that the backend balance is
        // 0 as well.
        waitFor(() -> PhoneApplication.getInstance().getUserEntity().getBalance() == 0);
        assertEquals(0, backend.user(ValueUtils.getUid()).get("balance").getAsDouble(), 0);
    }

    @Test
    public void zeroOrMoreThanTheBalanceIsRefused() {
        Activity login = loginWithBalance("13800138101", "50");
        bind(login, "Li Lei", "6222000011112222");
        WithdrawActivity withdraw = open();
        // An amount of 0 is refused with the must-be-greater toast.
        submit(withdraw, "0");
        assertEquals(withdraw.getString(R.string.提现金额必须大于), ShadowToast.getTextOfLatestToast());
        // 50.01 is one cent above the 50 balance, so it gets the exceeds-available toast; the
        // screen stays open and the backend balance stays 50.
        submit(withdraw, "50.01");
        assertEquals(withdraw.getString(R.string.提现金额大于可提现金额), ShadowToast.getTextOfLatestToast());
        assertFalse(withdraw.isFinishing());
        assertEquals(50, backend.user(ValueUtils.getUid()).get("balance").getAsDouble(), 0);
    }

    @Test
    public void withoutAnAccountTheRowOpensTheAddScreen() {
        loginWithBalance("13800138102", "10");
        WithdrawActivity withdraw = open();
        // With no bound account, the add hint is shown; submitting is refused with a toast, and
        // the account row opens WithdrawAddActivity instead of a list.
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.tv_withdraw_add).getVisibility());
        submit(withdraw, "5");
        assertEquals(withdraw.getString(R.string.请添加账号), ShadowToast.getTextOfLatestToast());
        withdraw.findViewById(R.id.ll_account).performClick();
        Intent add = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(WithdrawAddActivity.class.getName(), add.getComponent().getClassName());
    }

    @Test
    public void theListDialogChoosesAndDeletesAccounts() {
        Activity login = loginWithBalance("13800138103", "10");
        PaymentBindEntity first = bind(login, "Li Lei", "6222000011112222");
        PaymentBindEntity second = bind(login, "Han Meimei", "6222000033334444");
        WithdrawActivity withdraw = open();
        // With two accounts bound, the first one bound is selected on load.
        assertEquals(first.id, withdraw.paymentBindEntity.id);

        withdraw.findViewById(R.id.ll_account).performClick();
        RecyclerView rows = paymentList();
        // AT_MOST lets the list take its content height, so the re-layouts below use that measured
        // height.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1000, rows.getMeasuredHeight());
        assertEquals(2, rows.getChildCount());
        // The tick shows only on the currently chosen account.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.iv_select).getVisibility());

        // A swipe to the left shows the first account's delete button; the second is then chosen.
        View row = rows.getChildAt(0);
        // Moves left from x 900 to 500. SwipeMenuLayout clamps the scroll to its menu width and
        // opens fully on release once more than half shows, so scrollX ends equal to the delete
        // button's width.
        swipe(row, 900, 800, 500);
        assertTrue(row.getScrollX() > 0);
        assertEquals(row.findViewById(R.id.btnDelete).getWidth(), row.getScrollX());
        row.findViewById(R.id.btnDelete).performClick();
        // Deleting goes through the backend; the list is laid out again so that the remaining row
        // becomes child 0.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        rows.layout(0, 0, 1000, rows.getMeasuredHeight());
        // Deleting the chosen account moves the selection to the one that remains.
        waitFor(() -> withdraw.paymentBindEntity != null && withdraw.paymentBindEntity.id == second.id);
        // The account row shows the name, three spaces, and the account number.
        assertEquals("Han Meimei   6222000033334444", ((TextView) withdraw.findViewById(R.id.tv_bank_account)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.ll_content).performClick();
        // Tapping a row's content chooses it and closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void swipe(View view, float... xs) {
        // All events share downTime t. Moves are 10 ms apart and the up event comes at t+100. y
        // stays at 10, so the horizontal distance exceeds the vertical one, as the swipe row's
        // intercept check needs.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], 10, 0));
        for (int i = 1; i < xs.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, xs[i], 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[xs.length - 1], 10, 0));
    }

    private static RecyclerView paymentList() {
        // Returns the RecyclerView of the first showing AlertDialog that has one, and fails the
        // test when no such dialog exists.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                RecyclerView rv = find(dialog.getWindow().getDecorView());
                if (rv != null) {
                    return rv;
                }
            }
        }
        throw new AssertionError("no payment list");
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null when the tree
     * has none.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView rv = find(group.getChildAt(i));
                if (rv != null) {
                    return rv;
                }
            }
        }
        return null;
    }
}
