/*
 * Links the feedback screen's tag flow, image grid, remark box and submit button to views found by
 * id, and nulls them on unbind. Given only the activity, the window decor view is the root of
 * every lookup. Each lookup fails when the view is missing or has the wrong type.
 */
package com.raldera.okhelpyou.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.frame.view.GridViewForScrollView;
import com.raldera.okhelpyou.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    target.tfl_tag = Utils.findRequiredViewAsType(source, R.id.tfl_tag, "field 'tfl_tag'", TagFlowLayout.class);
    target.gv_refund_img = Utils.findRequiredViewAsType(source, R.id.gv_refund_img, "field 'gv_refund_img'", GridViewForScrollView.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // The target is cleared first, so unbind works once and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the activity keeps no reference to these four views.
    target.tfl_tag = null;
    target.gv_refund_img = null;
    target.et_remark = null;
    target.tv_sure = null;
  }
}
