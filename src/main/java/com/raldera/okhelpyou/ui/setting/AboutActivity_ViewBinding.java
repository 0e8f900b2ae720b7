/*
 * Links the about screen's five fields to views found by id and clears them again on unbind. The
 * one-argument constructor searches the activity's whole window decor view, and the two-argument
 * one searches a given root. Each lookup fails if the id is missing or the view has another type.
 */
package com.raldera.okhelpyou.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.okhelpyou.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.ll_score = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'll_score'", LinearLayout.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.ll_complaint = Utils.findRequiredViewAsType(source, R.id.ll_complaint, "field 'll_complaint'", LinearLayout.class);
    target.ll_log_off = Utils.findRequiredViewAsType(source, R.id.ll_log_off, "field 'll_log_off'", LinearLayout.class);
    target.ll_update = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'll_update'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // unbind works only once: the first call drops the target, so a second call throws instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, the activity holds no references to these views.
    target.ll_score = null;
    target.tv_version = null;
    target.ll_complaint = null;
    target.ll_log_off = null;
    target.ll_update = null;
  }
}
