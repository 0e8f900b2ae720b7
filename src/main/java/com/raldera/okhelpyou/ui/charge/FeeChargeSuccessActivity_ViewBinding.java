/*
 * Connects the finish button and the title and content text views of FeeChargeSuccessActivity to
 * its fields by id, and nulls them on unbind. Each lookup fails with an error naming the field if
 * the id is missing or the view has another type.
 */
package com.raldera.okhelpyou.ui.charge;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.okhelpyou.R;

public class FeeChargeSuccessActivity_ViewBinding implements Unbinder {

	private FeeChargeSuccessActivity target;

	public FeeChargeSuccessActivity_ViewBinding(FeeChargeSuccessActivity target) {
		// Uses the window's decor view as the search root, so the content view must already be
		// set.
		this(target, target.getWindow().getDecorView());
	}

	public FeeChargeSuccessActivity_ViewBinding(FeeChargeSuccessActivity target, View source) {
		this.target = target;

		target.tv_finish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tv_finish'", TextView.class);
		target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
		target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);

	}

	@Override
	public void unbind() {
		FeeChargeSuccessActivity target = this.target;
		// Guards against a second unbind; target is cleared before the fields so the binding drops
		// its activity reference.
		if (target==null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_finish = null;
		target.tv_title = null;
		target.tv_content = null;
	}
}
