/*
 * Fills ServerFragment's refresh layout and list fields from the inflated view by id. unbind nulls
 * them and clears the target, and a second call throws IllegalStateException.
 * findRequiredViewAsType throws when an id is absent or a view has the wrong type.
 */
package com.raldera.okhelpyou.ui.mian;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.raldera.okhelpyou.R;

public class ServerFragment_ViewBinding implements Unbinder {
    private ServerFragment target;

    public ServerFragment_ViewBinding(ServerFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ServerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.rv_list = null;
    }
}
