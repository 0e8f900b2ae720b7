/*
 * Binds the permission list's RecyclerView into the activity field through Butter Knife and clears
 * it on unbind. A second unbind throws.
 */
package com.raldera.okhelpyou.ui.setting.permission;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.okhelpyou.R;

public class SystemPermissionAdminActivity_ViewBinding implements Unbinder {
  private SystemPermissionAdminActivity target;

  public SystemPermissionAdminActivity_ViewBinding(SystemPermissionAdminActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SystemPermissionAdminActivity_ViewBinding(SystemPermissionAdminActivity target, View source) {
    this.target = target;

    // Required lookup: the layout must contain rv_list as a RecyclerView, or construction fails
    // with an exception.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SystemPermissionAdminActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
  }
}
