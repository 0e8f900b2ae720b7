/*
 * Connects the nine tab views of MainActivity to its fields by id and clears them again. Each
 * lookup checks that the id exists and has the expected view type. unbind can run only once.
 */
package com.raldera.okhelpyou.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.okhelpyou.R;

public class MainActivity_ViewBinding implements Unbinder {
	private MainActivity target;

	public MainActivity_ViewBinding(MainActivity target) {
		// Searches the whole window, so it must run after setContentView, or the required lookups
		// fail.
		this(target, target.getWindow().getDecorView());
	}

	public MainActivity_ViewBinding(MainActivity target, View source) {
		this.target = target;

		// The quoted field name is used only in the error raised when the id is missing or the
		// view has the wrong type.
		target.rl_tab_home = Utils.findRequiredViewAsType(source, R.id.rl_tab_home, "field 'rl_tab_home'", RelativeLayout.class);
		target.iv_tab_home = Utils.findRequiredViewAsType(source, R.id.iv_tab_home, "field 'iv_tab_home'", ImageView.class);
		target.tv_tab_home = Utils.findRequiredViewAsType(source, R.id.tv_tab_home, "field 'tv_tab_home'", TextView.class);

		target.rl_tab_notice = Utils.findRequiredViewAsType(source, R.id.rl_tab_notice, "field 'rl_tab_notice'", RelativeLayout.class);
		target.iv_tab_notice = Utils.findRequiredViewAsType(source, R.id.iv_tab_notice, "field 'iv_tab_notice'", ImageView.class);
		target.tv_tab_notice = Utils.findRequiredViewAsType(source, R.id.tv_tab_notice, "field 'tv_tab_notice'", TextView.class);

		target.rl_tab_my = Utils.findRequiredViewAsType(source, R.id.rl_tab_my, "field 'rl_tab_my'", RelativeLayout.class);
		target.iv_tab_my = Utils.findRequiredViewAsType(source, R.id.iv_tab_my, "field 'iv_tab_my'", ImageView.class);
		target.tv_tab_my = Utils.findRequiredViewAsType(source, R.id.tv_tab_my, "field 'tv_tab_my'", TextView.class);
	}

	@Override
	public void unbind() {
		MainActivity target = this.target;
		// A second unbind fails here, because the first one already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields, so this binding stops referencing the activity.
		this.target = null;

		target.rl_tab_home = null;
		target.iv_tab_home = null;
		target.tv_tab_home = null;

		target.rl_tab_notice = null;
		target.iv_tab_notice = null;
		target.tv_tab_notice = null;

		target.rl_tab_my = null;
		target.iv_tab_my = null;
		target.tv_tab_my = null;
	}
}
