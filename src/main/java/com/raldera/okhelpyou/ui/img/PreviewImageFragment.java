/*
 * Shows one image in a zoomable PhotoView for PreviewImageActivity. The URL is set through setUrl,
 * or restored from saved state when the fragment is recreated. Glide loads the URL with a progress
 * bar that hides when the load ends either way. Tapping the image closes the host activity.
 */
package com.raldera.okhelpyou.ui.img;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.raldera.okhelpyou.R;

public class PreviewImageFragment extends Fragment {

	@BindView(R.id.image)
	PhotoView image;
	@BindView(R.id.progressbar)
	ProgressBar progressbar;

	private PreviewImageActivity activity;
	private String url;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a PreviewImageActivity; any other host throws
		// ClassCastException here.
		this.activity = (PreviewImageActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image_preview, container, false);
		if (savedInstanceState!=null){
			// Restores the URL only when none was set, so a URL passed through setUrl before the
			// view is built wins.
			if (url==null && savedInstanceState.containsKey("url")){
				url = savedInstanceState.getString("url");
			}
		}
		// Binding must come before initView and addListener, which both use the bound views.
		ButterKnife.bind(this, view);
		initView();
		addListener();
		return view;
	}


	private  void initView(){
		// ALL caches both the original data and the transformed result. thumbnail(0.1f) first
		// shows a copy at a tenth of the size.
		RequestOptions options = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.ALL);
		Glide.with(this)
				.load(url)
				.apply(options)
				.thumbnail(0.1f)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						progressbar.setVisibility(View.GONE);
						// Returning false lets Glide carry on with its normal handling of the
						// target; the listener only hides the progress bar.
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						progressbar.setVisibility(View.GONE);
						return false;
					}
				})
				.into(image);
	}

	private void addListener(){
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The URL is saved only while the view exists.
		if (getView()!=null){
			outState.putString("url", url);
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
