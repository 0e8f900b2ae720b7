/*
 * Connects the PhotoView and progress bar of PreviewImageFragment to its fields from the
 * fragment's view, and nulls them on unbind.
 */
package com.raldera.okhelpyou.ui.img;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.raldera.okhelpyou.R;

public class PreviewImageFragment_ViewBinding implements Unbinder {

	private PreviewImageFragment target;

	/**
	 * There is only a view-source constructor, because a fragment has no window; the root comes
	 * from the view inflated in onCreateView.
	 */
	public PreviewImageFragment_ViewBinding(PreviewImageFragment target, View source) {
		this.target = target;

		target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", PhotoView.class);
		target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);

	}

	@Override
	public void unbind() {
		PreviewImageFragment target = this.target;
		// A second unbind fails here; target is cleared first.
		if (target==null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.image = null;
		target.progressbar = null;
	}
}
