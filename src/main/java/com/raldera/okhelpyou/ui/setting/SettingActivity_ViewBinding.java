/*
 * Binds SettingActivity's five LinearLayout rows and its tv_quit TextView to the views with
 * matching ids, and later drops those references. The one-argument constructor searches the
 * activity window's decor view, so it finds them only once the layout is set.
 */
package com.raldera.okhelpyou.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.okhelpyou.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup goes through Butter Knife's findRequiredViewAsType, which throws when an id is
   * missing from source or the view has another class; the quoted field name only feeds that error
   * message.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.ll_privacy = Utils.findRequiredViewAsType(source, R.id.ll_privacy, "field 'll_privacy'", LinearLayout.class);
    target.ll_presonalized_recommend = Utils.findRequiredViewAsType(source, R.id.ll_presonalized_recommend, "field 'll_presonalized_recommend'", LinearLayout.class);
    target.ll_personal_authority = Utils.findRequiredViewAsType(source, R.id.ll_personal_authority, "field 'll_personal_authority'", LinearLayout.class);
    target.ll_sdk = Utils.findRequiredViewAsType(source, R.id.ll_sdk, "field 'll_sdk'", LinearLayout.class);
    target.ll_sign_out = Utils.findRequiredViewAsType(source, R.id.ll_sign_out, "field 'll_sign_out'", LinearLayout.class);
    target.tv_quit = Utils.findRequiredViewAsType(source, R.id.tv_quit, "field 'tv_quit'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so a second unbind call hits the null check and throws.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_privacy = null;
    target.ll_presonalized_recommend = null;
    target.ll_personal_authority = null;
    target.ll_sdk = null;
    target.ll_sign_out = null;
    target.tv_quit = null;
  }
}
