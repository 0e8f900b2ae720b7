/*
 * Links the privacy screen's agreement and privacy rows to views found by id, and nulls them on
 * unbind. Lookups start from the window's decor view unless a root is given, and they fail for a
 * missing or wrongly typed view.
 */
package com.raldera.okhelpyou.ui.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.okhelpyou.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
    this.target = target;

    target.ll_agreement = Utils.findRequiredViewAsType(source, R.id.ll_agreement, "field 'll_agreement'", LinearLayout.class);
    target.ll_privacy = Utils.findRequiredViewAsType(source, R.id.ll_privacy, "field 'll_privacy'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_agreement = null;
    target.ll_privacy = null;
  }
}
