/*
 * Checks the complaint list screen against backend data. The first test logs in, places a call and
 * adds 25 complaints to it, then resolves two of them. It waits for the first page of 20, loads
 * the next page through preRefresh, and binds rows by hand to read the text that shows each
 * complaint's state. The second test stops the backend first and expects an empty list with the
 * error layout and its refresh button instead of a crash.
 */
package com.raldera.okhelpyou.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.raldera.okhelpyou.BackendTest;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.setting.adapter.UserComplaintAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserComplaintTest extends BackendTest {

    private static UserComplaintAdapter adapter(UserComplaintActivity activity) {
        return (UserComplaintAdapter) ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter();
    }

    @Test
    public void complaintsArePagedAndShowTheirThreeStates() {
        login("13800138401");
        long uid = ValueUtils.getUid();
        backend.updateUser(uid, "order_state", "1");
        long record = backend.placeCall(uid, 9001, "Customer", "");
        // 22 filler complaints plus the three named ones make 25; the first page holds 20, so the
        // last 5 arrive only after preRefresh.
        for (int i = 0; i < 22; i++) {
            backend.addComplaint(record, "Complaint " + i);
        }
        long upheld = backend.addComplaint(record, "Rude");
        long dismissed = backend.addComplaint(record, "Too slow");
        backend.addComplaint(record, "No answer");
        // The upheld one gets state 2 with "30", shown as a 30% deduction; the dismissed one gets
        // state 3 with its note; "No answer" stays pending.
        backend.dealComplaint(upheld, 2, "30");
        backend.dealComplaint(dismissed, 3, "The call was fine");

        UserComplaintActivity complaints = Robolectric.buildActivity(UserComplaintActivity.class).setup().get();
        UserComplaintAdapter adapter = adapter(complaints);
        waitFor(() -> adapter.getData().size() == 20);
        ((PreRefreshLayout) complaints.findViewById(R.id.refreshLayout)).preRefresh();
        waitFor(() -> adapter.getData().size() == 25);

        // Newest first: pending, dismissed with its note, upheld with the deduction.
        assertTrue(text(adapter, 0).endsWith(complaints.getString(R.string.待处理)));
        assertTrue(text(adapter, 1).endsWith("The call was fine"));
        assertTrue(text(adapter, 2).endsWith(String.format(complaints.getString(R.string.现扣除所得xx), "30%")));
    }

    @Test
    public void aFailedLoadShowsTheErrorInsteadOfCrashing() {
        login("13800138402");
        // The backend is stopped before the screen is built, so its very first load fails.
        backend.stop();
        UserComplaintActivity complaints = Robolectric.buildActivity(UserComplaintActivity.class).setup().get();
        UserComplaintAdapter adapter = adapter(complaints);
        waitFor(() -> adapter.getEmptyLayout() != null
                && adapter.getEmptyLayout().findViewById(R.id.tv_refresh) != null);
        assertEquals(0, adapter.getData().size());
    }

    /** The complaint text of row position, bound as the list binds it. */
    private static String text(UserComplaintAdapter adapter, int position) {
        // Creating and binding a holder directly gives the bound row text without the RecyclerView
        // laying that row out.
        BaseViewHolder holder = adapter.createViewHolder(adapter.getRecyclerView(), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_complaint_content)).getText().toString();
    }
}
