/*
 * ButterKnife binding for MyFragment: the constructor fills all thirteen @BindView fields from the
 * inflated view, and unbind sets them back to null. The fragment's onCreateView relies on these
 * fields, since it sizes statusBarView and fills the header right after binding.
 */
package com.raldera.okhelpyou.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.okhelpyou.R;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // statusBarView is declared as a plain View, so it uses findRequiredView with no type check;
    // it still throws when the id is missing.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    // The typed lookups throw IllegalStateException when a view is missing or has another class,
    // naming the field in the message.
    target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    target.ll_about = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'll_about'", LinearLayout.class);
    target.ll_user_privacy = Utils.findRequiredViewAsType(source, R.id.ll_user_privacy, "field 'll_user_privacy'", LinearLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_language_thai = Utils.findRequiredViewAsType(source, R.id.tv_language_thai, "field 'tv_language_thai'", TextView.class);
    target.tv_language_english = Utils.findRequiredViewAsType(source, R.id.tv_language_english, "field 'tv_language_english'", TextView.class);
    target.tv_language_chine = Utils.findRequiredViewAsType(source, R.id.tv_language_chine, "field 'tv_language_chine'", TextView.class);
    target.ll_contact = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'll_contact'", LinearLayout.class);
    target.ll_setting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
    target.ll_expense_explain = Utils.findRequiredViewAsType(source, R.id.ll_expense_explain, "field 'll_expense_explain'", LinearLayout.class);
    target.ll_complaint = Utils.findRequiredViewAsType(source, R.id.ll_complaint, "field 'll_complaint'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.rl_head = null;
    target.ll_about = null;
    target.ll_user_privacy = null;
    target.iv_head = null;
    target.tv_name = null;
    target.tv_language_thai = null;
    target.tv_language_english = null;
    target.tv_language_chine = null;
    target.ll_contact = null;
    target.ll_setting = null;
    target.ll_expense_explain = null;
    target.ll_complaint = null;
  }
}
