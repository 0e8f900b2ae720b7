/*
 * Assigns BankActivity's refreshLayout and rv_list fields from views found under a root view, and
 * sets them back to null on unbind. The one-argument constructor searches the activity's decor
 * view, so setContentView must already have run. findRequiredViewAsType throws if an id is missing
 * or the view has a different type.
 */
package com.raldera.okhelpyou.ui.withdraw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.raldera.okhelpyou.R;

public class BankActivity_ViewBinding implements Unbinder {
    private BankActivity target;

    @androidx.annotation.UiThread
    public BankActivity_ViewBinding(BankActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @androidx.annotation.UiThread
    public BankActivity_ViewBinding(BankActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BankActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before the fields are cleared, so a second unbind hits the check
        // above and throws.
        this.target = null;

        target.refreshLayout = null;
        target.rv_list = null;
    }
}
