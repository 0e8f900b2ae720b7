/*
 * Connects GuideActivity's view fields to the views in its layout and later clears them again. The
 * one-argument constructor looks the views up under the window's decor view; unbind nulls every
 * field and may run only once per instance.
 */
package com.raldera.okhelpyou.ui.init;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.okhelpyou.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, so a layout
    // missing any of these six views fails here instead of at first use.
    target.listContent = Utils.findRequiredViewAsType(source, R.id.listContent, "field 'listContent'", ViewPager.class);
    target.ll_switch = Utils.findRequiredViewAsType(source, R.id.ll_switch, "field 'll_switch'", LinearLayout.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.tip1 = Utils.findRequiredViewAsType(source, R.id.tip1, "field 'tip1'", ImageView.class);
    target.tip2 = Utils.findRequiredViewAsType(source, R.id.tip2, "field 'tip2'", ImageView.class);
    target.tip3 = Utils.findRequiredViewAsType(source, R.id.tip3, "field 'tip3'", ImageView.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the check above and throws.
    this.target = null;

    target.listContent = null;
    target.ll_switch = null;
    target.tv_submit = null;
    target.tip1 = null;
    target.tip2 = null;
    target.tip3 = null;
  }
}
