/*
 * Connects the pager and the two counter text views of PreviewImageActivity to its fields by id,
 * and nulls them on unbind. Each lookup fails with an error naming the field if the id is missing
 * or the view has another type.
 */
package com.raldera.okhelpyou.ui.img;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.okhelpyou.R;

public class PreviewImageActivity_ViewBinding implements Unbinder {

	private PreviewImageActivity target;

	public PreviewImageActivity_ViewBinding(PreviewImageActivity target) {
		// Uses the window's decor view as the search root, so setContentView must already have
		// run.
		this(target, target.getWindow().getDecorView());
	}

	public PreviewImageActivity_ViewBinding(PreviewImageActivity target, View source) {
		this.target = target;

		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
		target.tv_current = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tv_current'", TextView.class);
		target.tv_img_num = Utils.findRequiredViewAsType(source, R.id.tv_img_num, "field 'tv_img_num'", TextView.class);

	}

	@Override
	public void unbind() {
		PreviewImageActivity target = this.target;
		// A second unbind fails here; target is cleared before the fields so the binding no longer
		// holds the activity.
		if (target==null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewPager = null;
		target.tv_current = null;
		target.tv_img_num = null;
	}
}
