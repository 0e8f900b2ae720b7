/*
 * Assigns WithdrawAddActivity's five @BindView fields from views found under a root view, and sets
 * the same five fields back to null on unbind. Each lookup throws if its id is missing from the
 * layout or the view has another type.
 */
package com.raldera.okhelpyou.ui.withdraw;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.okhelpyou.R;

public class WithdrawAddActivity_ViewBinding implements Unbinder {
    private WithdrawAddActivity target;

    @androidx.annotation.UiThread
    public WithdrawAddActivity_ViewBinding(WithdrawAddActivity target) {
        // Searches the activity's decor view, so this must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @androidx.annotation.UiThread
    public WithdrawAddActivity_ViewBinding(WithdrawAddActivity target, View source) {
        this.target = target;

        target.ll_bank = Utils.findRequiredViewAsType(source, R.id.ll_bank, "field 'll_bank'", LinearLayout.class);
        target.tv_bank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tv_bank'", TextView.class);
        target.et_alipay_name = Utils.findRequiredViewAsType(source, R.id.et_alipay_name, "field 'et_alipay_name'", EditText.class);
        target.et_alipay_account = Utils.findRequiredViewAsType(source, R.id.et_alipay_account, "field 'et_alipay_account'", EditText.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawAddActivity target = this.target;
        if (target == null) {
            // A second unbind finds target already null and throws instead of clearing the fields
            // again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ll_bank = null;
        target.tv_bank = null;
        target.et_alipay_name = null;
        target.et_alipay_account = null;
        target.tv_submit = null;
    }
}
