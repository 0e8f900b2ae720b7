/*
 * Looks up UserComplaintActivity's PreRefreshLayout and RecyclerView by id and writes them into
 * the activity's fields. By default the lookup runs in the window's decor view. unbind nulls both
 * fields and throws if called twice.
 */
package com.raldera.okhelpyou.ui.setting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.raldera.okhelpyou.R;

public class UserComplaintActivity_ViewBinding implements Unbinder {
  private UserComplaintActivity target;

  public UserComplaintActivity_ViewBinding(UserComplaintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserComplaintActivity_ViewBinding(UserComplaintActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is absent or the view is not the expected class,
    // so the layout must contain both.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserComplaintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rv_list = null;
  }
}
