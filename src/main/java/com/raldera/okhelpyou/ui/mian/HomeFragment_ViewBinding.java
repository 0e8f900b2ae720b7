/*
 * Fills HomeFragment's ten view fields from the inflated layout by id, and nulls them again on
 * unbind. ButterKnife.bind(this, view) in HomeFragment locates this class by its target's name and
 * calls the constructor.
 */
package com.raldera.okhelpyou.ui.mian;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.okhelpyou.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are bound. It is null once unbind has run.
     */
    private HomeFragment target;

    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted string names the field in that error message.
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
        target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_service_number = Utils.findRequiredViewAsType(source, R.id.tv_service_number, "field 'tv_service_number'", TextView.class);
        target.tv_service_duration = Utils.findRequiredViewAsType(source, R.id.tv_service_duration, "field 'tv_service_duration'", TextView.class);
        target.tv_service_income = Utils.findRequiredViewAsType(source, R.id.tv_service_income, "field 'tv_service_income'", TextView.class);
        target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
        target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
        target.tv_open = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tv_open'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding views after its view hierarchy is
        // gone.
        target.ll_bottom = null;
        target.iv_head = null;
        target.rl_head = null;
        target.tv_name = null;
        target.tv_service_number = null;
        target.tv_service_duration = null;
        target.tv_service_income = null;
        target.tv_balance = null;
        target.tv_state = null;
        target.tv_open = null;
    }
}
