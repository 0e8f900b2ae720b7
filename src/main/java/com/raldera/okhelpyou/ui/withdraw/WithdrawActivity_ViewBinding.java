/*
 * Assigns WithdrawActivity's eleven @BindView fields from views found under a root view, and sets
 * the same eleven fields back to null on unbind. The fields are package-private and this class is
 * in the same package, so it can write them directly.
 */
package com.raldera.okhelpyou.ui.withdraw;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.okhelpyou.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
    private WithdrawActivity target;

    @androidx.annotation.UiThread
    public WithdrawActivity_ViewBinding(WithdrawActivity target) {
        // The decor view is used as the root, so every view in the content layout can be found;
        // setContentView must already have been called.
        this(target, target.getWindow().getDecorView());
    }

    @androidx.annotation.UiThread
    public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type. The quoted field
        // name goes into that error message.
        target.tv_withdraw_add = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_add, "field 'tv_withdraw_add'", TextView.class);
        target.ll_withdraw_account = Utils.findRequiredViewAsType(source, R.id.ll_withdraw_account, "field 'll_withdraw_account'", LinearLayout.class);
        target.ll_account = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'll_account'", LinearLayout.class);
        target.tv_rmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'tv_rmb'", TextView.class);
        target.et_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'et_amount'", EditText.class);
        target.tv_withdraw_info = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_info, "field 'tv_withdraw_info'", TextView.class);
        target.tv_withdraw_all = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_all, "field 'tv_withdraw_all'", TextView.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        target.iv_bank_head = Utils.findRequiredViewAsType(source, R.id.iv_bank_head, "field 'iv_bank_head'", ImageView.class);
        target.tv_bank_name = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tv_bank_name'", TextView.class);
        target.tv_bank_account = Utils.findRequiredViewAsType(source, R.id.tv_bank_account, "field 'tv_bank_account'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawActivity target = this.target;
        if (target == null) {
            // Unbinding is allowed only once; a second call finds target null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields, so whatever happens after this line,
        // later unbind calls still throw.
        this.target = null;

        target.tv_withdraw_add = null;
        target.ll_withdraw_account = null;
        target.ll_account = null;
        target.tv_rmb = null;
        target.et_amount = null;
        target.tv_withdraw_info = null;
        target.tv_withdraw_all = null;
        target.tv_submit = null;
        target.iv_bank_head = null;
        target.tv_bank_name = null;
        target.tv_bank_account = null;
    }
}
