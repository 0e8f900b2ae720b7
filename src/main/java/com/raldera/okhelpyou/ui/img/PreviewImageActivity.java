/*
 * Shows a swipeable, full-screen preview of one or more images. The image URLs come from the
 * starting intent, a ViewPager pages through them with ImagePagerAdapter, and a counter shows the
 * current page, e.g. "3" beside "/4". A page listener keeps the counter in step with swipes.
 */
package com.raldera.okhelpyou.ui.img;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.BaseActivity;
import com.raldera.okhelpyou.ui.img.adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PreviewImageActivity extends BaseActivity {

	@BindView(R.id.viewPager)
	ViewPager viewPager;
	@BindView(R.id.tv_current)
	TextView tv_current;
	@BindView(R.id.tv_img_num)
	TextView tv_img_num;

	private List<String> list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already false for anything the base onCreate
		// does with it.
		isStatusBar = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_image);
		init();
		addListener();
	}

	@Override
	public void init() {

		FragmentManager manager = getSupportFragmentManager();
		Intent intent = getIntent();
		ArrayList<String> imageList = intent.getStringArrayListExtra("imageList");
		int position = intent.getIntExtra("index", 0);
		// Without an "imageList" extra, the list holds exactly one entry, the "image" extra, so
		// the counter reads "/1".
		if (imageList!=null){
			list.addAll(imageList);
		}else{
			list.add(intent.getStringExtra("image"));
		}
		ImagePagerAdapter adapter = new ImagePagerAdapter(manager, list);
		viewPager.setAdapter(adapter);
		// Keeps up to three pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(3);
		// Example: with 4 images and "index" 2, the third image is shown and the labels read "3"
		// and "/4".
		viewPager.setCurrentItem(position);
		tv_img_num.setText("/"+list.size());
		tv_current.setText(String.valueOf(position + 1));
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener(){

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Pages are 0-based and the label is 1-based.
			tv_current.setText(String.valueOf(position+1));
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	private void addListener(){
		viewPager.addOnPageChangeListener(onPageChangeListener);
	}
}
