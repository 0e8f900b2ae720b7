/*
 * Binds the user info screen's views into the activity's fields through Butter Knife's Unbinder
 * contract, and releases them again. The constructor looks up twelve views by id under a root
 * view, checks each one's type and assigns it directly to the activity. unbind later nulls those
 * same fields. The activity reference is kept only until the first unbind, so unbind can succeed
 * once.
 */
package com.raldera.okhelpyou.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.okhelpyou.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind sets it to null; that null is how a second unbind is
     * detected.
     */
    private UserInfoActivity target;

    /**
     * Uses the window's decor view as the search root, so each id has to be somewhere in the
     * activity's inflated layout.
     */
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
        this.target = target;

        // Each lookup is required. findRequiredViewAsType throws, naming the field, when the id is
        // absent or the view has another class, so layout edits must keep these ids and types.
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
        target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
        target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
        target.ll_head = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", LinearLayout.class);
        target.ll_username = Utils.findRequiredViewAsType(source, R.id.ll_username, "field 'll_username'", LinearLayout.class);
        target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
        target.tv_quit = Utils.findRequiredViewAsType(source, R.id.tv_quit, "field 'tv_quit'", TextView.class);
        target.ll_language_setting = Utils.findRequiredViewAsType(source, R.id.ll_language_setting, "field 'll_language_setting'", LinearLayout.class);
        target.tv_language_setting = Utils.findRequiredViewAsType(source, R.id.tv_language_setting, "field 'tv_language_setting'", TextView.class);
        target.ll_about = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'll_about'", LinearLayout.class);
        target.ll_user_privacy = Utils.findRequiredViewAsType(source, R.id.ll_user_privacy, "field 'll_user_privacy'", LinearLayout.class);
        target.ll_contact = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'll_contact'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copies the reference into a local before clearing the field, so the views can still be
        // released after this.target is nulled.
        UserInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_head = null;
        target.tv_username = null;
        target.tv_sex = null;
        target.ll_head = null;
        target.ll_username = null;
        target.ll_sex = null;
        target.tv_quit = null;
        target.ll_language_setting = null;
        target.tv_language_setting = null;
        target.ll_about = null;
        target.ll_user_privacy = null;
        target.ll_contact = null;
    }
}
