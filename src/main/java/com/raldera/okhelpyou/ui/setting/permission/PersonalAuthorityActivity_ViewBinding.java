/*
 * Binds the personal authority screen's single clickable row into its activity field through
 * Butter Knife, and nulls it on unbind. A second unbind throws.
 */
package com.raldera.okhelpyou.ui.setting.permission;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.okhelpyou.R;

public class PersonalAuthorityActivity_ViewBinding implements Unbinder {
  private PersonalAuthorityActivity target;

  public PersonalAuthorityActivity_ViewBinding(PersonalAuthorityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalAuthorityActivity_ViewBinding(PersonalAuthorityActivity target, View source) {
    this.target = target;

    // Required lookup: a missing id, or a view that is not a RelativeLayout, raises an exception
    // here.
    target.rl_system_permission_admin = Utils.findRequiredViewAsType(source, R.id.rl_system_permission_admin, "field 'rl_system_permission_admin'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PersonalAuthorityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_system_permission_admin = null;
  }
}
