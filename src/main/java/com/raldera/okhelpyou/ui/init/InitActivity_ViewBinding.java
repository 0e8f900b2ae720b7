/*
 * Binds InitActivity's iv_bg field to the layout view with the same id, throwing if it is absent
 * or not an ImageView, and nulls it on unbind, which may run only once.
 */
package com.raldera.okhelpyou.ui.init;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.okhelpyou.R;

public class InitActivity_ViewBinding implements Unbinder {
  private InitActivity target;

  public InitActivity_ViewBinding(InitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InitActivity_ViewBinding(InitActivity target, View source) {
    this.target = target;

    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
  }

  @Override
  public void unbind() {
    InitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_bg = null;
  }
}
