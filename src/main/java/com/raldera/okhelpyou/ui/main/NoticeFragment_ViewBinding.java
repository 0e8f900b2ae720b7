/*
 * Binds NoticeFragment's one view, statusBarView, as a plain View and clears it on unbind; a
 * second unbind throws IllegalStateException.
 */
package com.raldera.okhelpyou.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.okhelpyou.R;

public class NoticeFragment_ViewBinding implements Unbinder {
  private NoticeFragment target;

  public NoticeFragment_ViewBinding(NoticeFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with the statusBarView id.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
  }

  @Override
  public void unbind() {
    NoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
  }
}
