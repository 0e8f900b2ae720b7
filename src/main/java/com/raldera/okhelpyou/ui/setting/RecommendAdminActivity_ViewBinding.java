/*
 * Links the single recommendation checkbox to a view found by id, starting from the window decor
 * view unless a root is given, and nulls it on unbind. A second unbind throws because the first
 * call clears the target.
 */
package com.raldera.okhelpyou.ui.setting;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.okhelpyou.R;

public class RecommendAdminActivity_ViewBinding implements Unbinder {
  private RecommendAdminActivity target;

  public RecommendAdminActivity_ViewBinding(RecommendAdminActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecommendAdminActivity_ViewBinding(RecommendAdminActivity target, View source) {
    this.target = target;

    target.cb_recommend_switch = Utils.findRequiredViewAsType(source, R.id.cb_recommend_switch, "field 'cb_recommend_switch'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RecommendAdminActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_recommend_switch = null;
  }
}
