/*
 * Shows local images full-screen in a swipeable pager, lets the user mark or unmark each one,
 * switch between normal and original upload mode, and returns the result to the calling screen.
 * onCreate reads the paths, the preselected paths and the limits from the intent, and builds a
 * PathEntity list that mirrors the selection. initView then builds the pager, picking a tiled view
 * for images that ImageUtils reports as big and a PhotoView for the rest. The selection lives both
 * in list and in selectPath, which the click handler and the checkbox listener update together;
 * getPathSizeCount redraws the totals after each change. The result leaves through setResult: type
 * 0 returns the selectPath list and the mode, while type 1 returns an imageList array, in normal
 * mode only after writing _temp copies on a background executor.
 */
package com.callavio.imagepreview.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.callavio.imagepreview.Luban.Luban;
import com.callavio.imagepreview.R;
import com.callavio.imagepreview.bitmap.decode.BitmapDecoder;
import com.callavio.imagepreview.bitmap.entity.BitmapSize;
import com.callavio.imagepreview.utils.DataValue;
import com.callavio.imagepreview.utils.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

public class PhotoPreviewActivity extends BaseImageActivity implements View.OnClickListener {
    /**
     * One entry per imgPathlist element, in the same order, so an index here is also a pager
     * position; ischecked is kept equal to membership in selectPath.
     */
    private ArrayList<PathEntity> list = new ArrayList<>();
    private LinearLayout ll_upload;
    private ViewPager imageswitch;
    private RelativeLayout top_rightLy3;
    private TextView tv_size, original_size;
    private CheckBox original_checkbox;
    private String[] imgPathlist;
    /**
     * Selected paths in the order they were picked; a path's index plus one is the number shown in
     * the top_rightText badge.
     */
    private ArrayList<String> selectPath;
    /**
     * The value from the intent in onCreate replaces this default; if that extra is absent it
     * becomes null and none of the "1"/"3" checks below match.
     */
    private String phototypeValue = "1";//1：普通上传   3:原图上传

    /**
     * Largest number of images that may be selected; onCreate falls back to 22 when the extra is
     * missing.
     */
    private int pageCount;
    private RelativeLayout main_bottom;
    private LinearLayout main_top;
    private ImageView iv_divider;
    private AlertDialog dialog;
    /**
     * Index of the page on screen, updated in onPageSelected and read by the toggle, edit and
     * size-limit code.
     */
    public int positions = 0;
    /**
     * 0 hands the selection back with isUpload and selectPath extras; 1 hands back an imageList
     * array and may prepare _temp files first.
     */
    private int type = 0;
    private TextView photo_edit;
    private boolean showedit = true;
    private PagerAdapter adapter;
    /**
     * While true, loadLocalImage decodes on the calling thread and applies the result to the given
     * view; otherwise it decodes on ImageUtils' singleExecutor.
     */
    private boolean initPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);

        selectPath = getIntent().getStringArrayListExtra("selectPath");
        imgPathlist = getIntent().getStringArrayExtra("imgPathlist");
        positions = getIntent().getIntExtra("positions", 0);
        pageCount = getIntent().getIntExtra("pageCount", 22);
        showedit = getIntent().getBooleanExtra("showedit", true);

        // The inner loop marks an entry checked if its path occurs anywhere in selectPath, so
        // duplicate paths in imgPathlist are all marked.
        for (int i = 0; i < imgPathlist.length; i++) {
            PathEntity entity = new PathEntity();
            entity.setPath(imgPathlist[i]);
            entity.setIschecked(false);
            for (int j = 0; j < selectPath.size(); j++) {
                if (imgPathlist[i].equals(selectPath.get(j))) {
                    entity.setIschecked(true);
                }
            }
            list.add(entity);
        }
        type = getIntent().getIntExtra("type", 0);
        phototypeValue = getIntent().getStringExtra("phototypeValue");
        // initView must run before the listener is set on the next line because ll_upload is only
        // looked up inside initView.
        initView();

        ll_upload.setOnClickListener(this);
        // Runs after initView, since the checkbox, size label and edit button it wires are found
        // there.
        initListener();
    }

    public void initView() {
        // top_leftLy, top_rightButton, top_rightText and top_content are not declared in this
        // class, so they come from BaseImageActivity.
        top_leftLy.setVisibility(View.VISIBLE);
        top_rightLy3 = findViewById(R.id.top_rightLy3);
        top_rightLy3.setOnClickListener(this);
        photo_edit = findViewById(R.id.photo_edit);
        if (!showedit) {
            photo_edit.setVisibility(View.GONE);
        }
        // A one-image preview in type 1 mode hides the selection toggle; editing is enabled only
        // when exactly one path is selected.
        if (type == 1 && list.size() == 1) {
            top_rightButton.setVisibility(View.GONE);
            top_rightText.setVisibility(View.GONE);
            if (selectPath != null && selectPath.size() == 1) {
                photo_edit.setEnabled(true);
            } else {
                photo_edit.setEnabled(false);
            }
        } else {
            // Sets the header for the starting page; for example, a path at index 2 of selectPath
            // shows badge "3" and keeps editing disabled.
            if (selectPath.contains(imgPathlist[positions])) {
                top_rightButton.setImageResource(R.drawable.photo_checked_normal2);
                top_rightText.setVisibility(View.VISIBLE);
                top_rightText.setText("" + (selectPath.indexOf(imgPathlist[positions]) + 1));
                if (selectPath != null && selectPath.size() == 1) {
                    photo_edit.setEnabled(true);
                } else {
                    photo_edit.setEnabled(false);
                }
            } else {
                top_rightButton.setImageResource(R.drawable.photo_unchecked_normal2);
                top_rightText.setVisibility(View.GONE);
                photo_edit.setEnabled(false);
            }
        }
        imageswitch = findViewById(R.id.imageswitch);
        ll_upload = findViewById(R.id.ll_upload);
        tv_size = findViewById(R.id.tv_size);
        iv_divider = findViewById(R.id.iv_divider);
        original_checkbox = findViewById(R.id.original_checkbox);
        original_size = findViewById(R.id.original_size);
        main_top = findViewById(R.id.main_top);
        main_bottom = findViewById(R.id.main_bottom);
        final int total = imgPathlist.length;
        // The header always starts at "1/total"; setCurrentItem further down corrects it through
        // onPageSelected when the starting page is not 0.
        top_content.setText(1 + "/" + (total));
        tv_size.setText(selectPath.size() + "");
        tv_size.setVisibility(View.VISIBLE);
        iv_divider.setVisibility(View.VISIBLE);

        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Counts pages from imgPathlist, while the selection state is read from list by
                // the same index.
                return imgPathlist.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so the key and the view
                // are compared directly.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                String imgPath = imgPathlist[position];
                // Big images get a SubsamplingScaleImageView fitted to the screen height minus 100
                // density-independent pixels. When index 2 of the returned array is 0, the view
                // opens at the scale in index 0; when it is 1, it opens at scale 0 and double-tap
                // zooms to index 0; with a null array or any other flag, double-tap zooms to 1.0.
                if (ImageUtils.get().isBig(imgPath)) {
                    float[] screenScale = ImageUtils.get().getLongScale(imgPath, widthPixels, heightPixels - Math.round(density * 100));
                    SubsamplingScaleImageView image = new SubsamplingScaleImageView(PhotoPreviewActivity.this);
                    // The id is the position plus 10000 (page 3 gets 10003); destroyItem and
                    // loadLocalImagePage use it to find a page view inside the pager.
                    image.setId(position + 10000);

                    File file = new File(imgPath);
                    // A missing or empty file gets no image source, so that page stays blank.
                    if (file.exists() && file.length() > 0) {
                        image.setImage(ImageSource.uri(imgPath));
                    }

                    if (screenScale != null && screenScale[2] == 0) {
                        image.setScaleAndCenter(screenScale[0], new PointF(0, 0));
                        image.setDoubleTapZoomScale(screenScale[0]);
                    } else if (screenScale != null && screenScale[2] == 1) {
                        image.setScaleAndCenter(0, new PointF(0, 0));
                        image.setDoubleTapZoomScale(screenScale[0]);
                    } else {
                        image.setScaleAndCenter(0, new PointF(0, 0));
                        image.setDoubleTapZoomScale(1.0f);
                    }

                    // Taps on the tiled view toggle the top and bottom bars; PhotoView pages
                    // report taps through their own listener below.
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onViewTap();
                        }
                    });
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    container.addView(image, layoutParams);
                    return image;
                } else {
                    PhotoView image = new PhotoView(PhotoPreviewActivity.this);
                    image.setId(position + 10000);
                    // Decoding here is synchronous or asynchronous depending on initPage.
                    loadLocalImage(image, imgPath);

                    image.setOnViewTapListener(new OnViewTapListener() {
                        @Override
                        public void onViewTap(View view, float x, float y) {
                            // The qualified call is needed because the anonymous listener's own
                            // onViewTap(View, float, float) hides the activity method of the same
                            // name inside this class.
                            PhotoPreviewActivity.this.onViewTap();
                        }
                    });
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    container.addView(image, layoutParams);
                    return image;
                }
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view found by its position-based id rather than the object that was
                // passed in.
                View view = container.findViewById(position + 10000);
                container.removeView(view);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager rebuild every page whenever the adapter reports a
                // change.
                return POSITION_NONE;
            }
        };
        imageswitch.setAdapter(adapter);
        imageswitch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reads the checked state from list, but the badge number from the page's index in
                // selectPath.
                positions = position;
                top_content.setText(position + 1 + "/" + (total));
                if (list.get(positions).isIschecked()) {
                    top_rightButton.setImageResource(R.drawable.photo_checked_normal2);
                    top_rightText.setVisibility(View.VISIBLE);
                    top_rightText.setText("" + (selectPath.indexOf(imgPathlist[positions]) + 1));
                    if (selectPath != null && selectPath.size() == 1) {
                        photo_edit.setEnabled(true);
                    } else {
                        photo_edit.setEnabled(false);
                    }
                } else {
                    top_rightButton.setImageResource(R.drawable.photo_unchecked_normal2);
                    top_rightText.setVisibility(View.GONE);
                    photo_edit.setEnabled(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The page listener is already attached, so moving to any page other than 0 fires
        // onPageSelected, which sets the header and the badge for that page.
        imageswitch.setCurrentItem(positions);
        // The first refresh runs before initListener has set the checkbox listener, so checking
        // the box here for mode "3" does not run the 8 MiB filter.
        getPathSizeCount();
        imageswitch.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }

    private void loadLocalImage(final ImageView imageView, final String path) {
        if (initPage) {
            Object data = loadLocalImageData(path);
            loadLocalImagePage(imageView, path, data);
        } else {
            // The async path passes a null view so that loadLocalImagePage looks the page up by
            // path once decoding ends; if that page has been destroyed by then, the result is
            // dropped.
            new AsyncTask<Object, Void, Pair<String, Object>>() {
                @Override
                protected Pair<String, Object> doInBackground(Object... objects) {
                    final String path = (String) objects[0];
                    Object data = loadLocalImageData(path);
                    return new Pair<>(path, data);
                }

                @Override
                protected void onPostExecute(Pair<String, Object> result) {
                    loadLocalImagePage(null, result.first, result.second);
                }
            }.executeOnExecutor(ImageUtils.get().singleExecutor, path);
        }
    }

    /**
     * Returns a GifDrawable, a Bitmap or null. A GIF path that exists and is not empty is tried as
     * an animation first, and a failure there falls back to decoding a still bitmap.
     */
    private Object loadLocalImageData(String path) {
        GifDrawable gif = null;
        Bitmap bmp = null;
        FileInputStream fis = null;
        try {
            File file = new File(path);

            if (ImageUtils.get().isGif(file.getPath()) && file.exists() && file.length() > 0) {
                try {
                    gif = new GifDrawable(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (gif == null) {
                try {
                    fis = new FileInputStream(path);

                    BitmapFactory.Options op = new BitmapFactory.Options();
                    // This bounds-only pass fills outWidth and outHeight without allocating
                    // pixels, which the sample-size calculation needs.
                    op.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(fis.getFD(), null, op);

                    op.inSampleSize = BitmapDecoder.calculateInSampleSize(op, widthPixels, heightPixels - Math.round(density * 100));
                    BitmapSize size;
                    // Sets the decode target. A sample size of 4 or more gives twice the viewing
                    // area; a file over 1 MiB gives the viewing area; anything else keeps its
                    // native size. For example, on a 1080x2340 screen at density 3 the area is
                    // 1080x2040, so a heavily sampled image targets 2160x4080.
                    if (op.inSampleSize >= 4) {
                        size = new BitmapSize(widthPixels * 2, (heightPixels - Math.round(density * 100)) * 2);
                    } else if (new File(path).length() > 1024 * 1024) {
                        size = new BitmapSize(widthPixels, heightPixels - Math.round(density * 100));
                    } else {
                        size = new BitmapSize(op.outWidth, op.outHeight);
                    }
                    // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which
                    // halves the bitmap's memory.
                    bmp = BitmapDecoder.decodeSampledBitmapFromDescriptor(path, fis.getFD(), size, Bitmap.Config.RGB_565);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A decoded GIF is always preferred; bmp stays null whenever gif is set, because the
        // bitmap branch is skipped.
        if (gif != null) {
            return gif;
        } else {
            return bmp;
        }
    }

    private void loadLocalImagePage(ImageView imageView, String path, Object data) {
        // With no view given, the first page whose path matches is found by its position-based id;
        // if that view is not an ImageView, nothing is applied.
        if (imageView == null) {
            int position = -1;
            for (int i = 0; i < imgPathlist.length; i++) {
                if (path.equals(imgPathlist[i])) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                View view = imageswitch.findViewById(position + 10000);
                if (view instanceof ImageView) {
                    imageView = (ImageView) view;
                }
            }
        }

        if (imageView != null) {
            if (data != null && data instanceof GifDrawable) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageDrawable((GifDrawable) data);
            } else if (data != null && data instanceof Bitmap) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageBitmap((Bitmap) data);
            } else {
                // When there is nothing to show, the current drawable is kept and only the scale
                // type changes.
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
    }

    /**
     * Sums the byte sizes of the checked files for the original-size label. Below 1 MiB it shows
     * whole kilobytes, so 500,000 bytes shows 488K. From 1 MiB upward it shows megabytes to two
     * places, so 3,145,728 bytes shows 3.00M. A total of zero shows the bare label.
     */
    private void getPathSizeCount() {
        int all_size = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isIschecked()) {
                String path = list.get(i).getPath();
                all_size += new File(path).length();
            }
        }
        if (all_size != 0 && all_size < 1024 * 1024) {
            original_size.setText("原图 " + all_size / 1024 + "K");
        } else if (all_size >= 1024 * 1024) {
            DecimalFormat df = new DecimalFormat("0.00");
            original_size.setText("原图 " + df.format((float) all_size / 1048576) + "M");
        } else {
            original_size.setText("原图");
        }

        // The count comes from list, not from selectPath. The checkbox is set back to match
        // phototypeValue, and setChecked only fires the listener when the state actually changes.
        if (getListSize() > 0) {
            ll_upload.setBackgroundResource(R.drawable.photo_preview_btn);
            tv_size.setText(getListSize() + "");
            tv_size.setVisibility(View.VISIBLE);
            iv_divider.setVisibility(View.VISIBLE);
            if ("1".equals(phototypeValue)) {
                original_checkbox.setChecked(false);
            } else if ("3".equals(phototypeValue)) {
                original_checkbox.setChecked(true);
            }
        } else {
            ll_upload.setBackgroundResource(R.drawable.bg_round_blue_pressed);
            tv_size.setText("");
            tv_size.setVisibility(View.GONE);
            iv_divider.setVisibility(View.GONE);
            if ("1".equals(phototypeValue)) {
                original_checkbox.setChecked(false);
            } else if ("3".equals(phototypeValue)) {
                original_checkbox.setChecked(true);
            }
        }
    }

    /**
     * Returns the whole-number ratio of the longer side to reqSize, not rounded to a power of two.
     * For example, 4000x3000 with reqSize 1080 gives 4000/1080 = 3; an image within reqSize on
     * both sides gives 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqSize) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (width > reqSize || height > reqSize) {
            if (width > height) {
                inSampleSize = width / reqSize;
            } else {
                inSampleSize = height / reqSize;
            }
        }
        return inSampleSize;
    }

    public void initListener() {
        original_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Switching to original mode unselects every checked image over 8 MiB (8,388,608
                // bytes). The header is updated only when the current page is affected, and a
                // single toast plus a size refresh follow when anything was removed.
                if (isChecked) {
                    phototypeValue = "3";
                    boolean changed = false;
                    for (int i = 0; i < list.size(); i++) {
                        PathEntity entity = list.get(i);
                        if (entity.isIschecked()) {
                            String path = entity.getPath();
                            if (new File(path).length() > 8 * 1024 * 1024) {
                                selectPath.remove(entity.getPath());
                                entity.setIschecked(false);
                                changed = true;
                                if (i == positions) {
                                    top_rightButton.setImageResource(R.drawable.photo_unchecked_normal2);
                                    top_rightText.setVisibility(View.GONE);
                                    photo_edit.setEnabled(false);
                                }
                            }
                        }
                    }
                    if (changed) {
                        ImageUtils.get().toastByText(activity, "添加的图片大小不能超过8M");
                        getPathSizeCount();
                    }
                } else {
                    // Switching back to normal mode does not restore images that were unselected
                    // for size.
                    phototypeValue = "1";
                }
            }
        });
        original_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the size label flips the checkbox, which runs the listener above.
                if (original_checkbox.isChecked()) {
                    original_checkbox.setChecked(false);
                } else {
                    original_checkbox.setChecked(true);
                }
            }
        });
        photo_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PhotoPreviewActivity.this, IMGEditActivity.class);
                // Opens the editor on the current page's file and passes a save path of
                // edit_<current millis>.jpg under DataValue.IMAGE_PATH; request code 1 is handled
                // in onActivityResult.
                intent.putExtra("IMAGE_URI", Uri.fromFile(new File(list.get(positions).getPath())));
                intent.putExtra("IMAGE_SAVE_PATH", DataValue.IMAGE_PATH + "edit_" + System.currentTimeMillis() + ".jpg");
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Upload does nothing while selectPath is empty.
        if (id == R.id.ll_upload) {// 上传
            if (selectPath != null && selectPath.size() > 0) {
                if (type == 0) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("isUpload", true);
                    mIntent.putExtra("phototypeValue", phototypeValue);
                    mIntent.putStringArrayListExtra("selectPath", selectPath);
                    setResult(RESULT_OK, mIntent);
                    finish();
                } else if (type == 1) {
                    uploadImg();
                }
            }
        } else if (id == R.id.top_rightLy3) {// 点击图片选中
            // Unselecting updates only this page's badge; the badges of other pages are recomputed
            // from indexOf when those pages are next selected.
            if (list.get(positions).isIschecked()) {
                selectPath.remove(list.get(positions).getPath());
                list.get(positions).setIschecked(false);
                top_rightButton.setImageResource(R.drawable.photo_unchecked_normal2);
                top_rightText.setVisibility(View.GONE);
                photo_edit.setEnabled(false);
            } else {
                // The count limit is checked before the size limit; with pageCount 22 and 22
                // already selected, only the count toast appears.
                if (selectPath.size() >= pageCount) {
                    ImageUtils.get().toastByText(activity, "一次最多只能上传" + pageCount + "张");
                    return;
                }
                if ("3".equals(phototypeValue) && new File(list.get(positions).getPath()).length() > 8 * 1024 * 1024) {
                    ImageUtils.get().toastByText(activity, "添加的图片大小不能超过8M");
                    return;
                }
                list.get(positions).setIschecked(true);
                // New selections go to the end, so the badge equals the new size of selectPath.
                selectPath.add(list.get(positions).getPath());
                top_rightButton.setImageResource(R.drawable.photo_checked_normal2);
                top_rightText.setVisibility(View.VISIBLE);
                top_rightText.setText("" + (selectPath.indexOf(imgPathlist[positions]) + 1));
                if (selectPath != null && selectPath.size() == 1) {
                    photo_edit.setEnabled(true);
                } else {
                    photo_edit.setEnabled(false);
                }
            }
            getPathSizeCount();
        }
    }

    /**
     * Normal mode shows a progress dialog and prepares files on singleExecutor; any other mode
     * returns the selected paths at once, with the mode as "type".
     */
    private void uploadImg() {
        if (selectPath.size() > 0) {
            if ("1".equals(phototypeValue)) {
                dialog = ImageUtils.get().createProgressDialogById(this, R.string.operaing);
                new GetDataTask().executeOnExecutor(ImageUtils.get().singleExecutor, "1");
            } else {
                String[] imageList = new String[selectPath.size()];
                for (int i = 0; i < selectPath.size(); i++) {
                    imageList[i] = selectPath.get(i);
                }

                Intent mIntent = new Intent();
                mIntent.putExtra("imageList", imageList);
                mIntent.putExtra("type", phototypeValue);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        }
    }

    /**
     * Only the "1" parameter does any work. An exception in doImageData is caught here, so
     * onPostExecute still runs and finishes with whatever _temp files exist.
     */
    private class GetDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... param) {
            try {
                if ("1".equals(param[0])) {
                    doImageData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return param[0];
        }

        @Override
        protected void onPostExecute(String result) {
            if ("1".equals(result)) {
                doImagePage();
            }
        }
    }

    private void doImageData() {
        int count = selectPath.size();
        String[] imageList = new String[count];

        for (int i = 0; i < selectPath.size(); i++) {
            imageList[i] = selectPath.get(i);
        }

        for (int i = 0; i < count; i++) {
            String path = imageList[i];
            // The ".gif" suffix check is case-sensitive, so other GIF paths are processed too.
            if (!path.endsWith(".gif")) {
                // Inserts "_temp" before the last dot, so /a/b/photo.jpg becomes
                // /a/b/photo_temp.jpg. doImagePage derives the same name, so the two must stay in
                // step. A path with no dot makes substring throw, which ends the loop through
                // GetDataTask's catch.
                String saveImagePath = path.substring(0, path.lastIndexOf(".")) + "_temp" + path.substring(path.lastIndexOf("."), path.length());
                try {
                    Luban.with(this).setTargetDir(saveImagePath).get(path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void doImagePage() {
        if (dialog != null) {
            dialog.dismiss();
        }

        // For each non-GIF path, the _temp file is used when it exists and the original path
        // otherwise, keeping the order of selectPath.
        String[] imageList = new String[selectPath.size()];
        for (int i = 0; i < selectPath.size(); i++) {
            String path = selectPath.get(i);
            if (!path.endsWith(".gif")) {
                String saveImagePath = path.substring(0, path.lastIndexOf(".")) + "_temp" + path.substring(path.lastIndexOf("."), path.length());
                if (new File(saveImagePath).exists()) {
                    imageList[i] = saveImagePath;
                } else {
                    imageList[i] = path;
                }
            } else {
                imageList[i] = path;
            }
        }

        Intent mIntent = new Intent();
        mIntent.putExtra("imageList", imageList);
        mIntent.putExtra("type", phototypeValue);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    /**
     * Reads the EXIF orientation and turns the bitmap for the plain 90, 180 and 270 degree cases
     * only; mirrored orientations are left as they are. The input is recycled after a rotated copy
     * is made, and it is returned unchanged when the file is missing or its EXIF cannot be read.
     */
    private Bitmap rotateBitmapIfNeeded(String path, Bitmap bitmap) {
        File file = new File(path);
        if (file.exists()) {
            ExifInterface exif;
            try {
                exif = new ExifInterface(file.getPath());
            } catch (Throwable e) {
                return bitmap;
            }
            int rotate = 0;
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }

            if (rotate != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                bitmap = bmp;
            }
        }
        return bitmap;
    }

    public void onViewTap() {
        // The bottom bar follows the top bar's visibility, so the two are always shown or hidden
        // together.
        if (main_top.getVisibility() == View.VISIBLE) {
            main_top.setVisibility(View.GONE);
            main_bottom.setVisibility(View.GONE);
        } else {
            main_top.setVisibility(View.VISIBLE);
            main_bottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the editor, is handled. Whatever the current mode, the edited file
        // becomes the only result in mode "3"; for type 0, selectPath is replaced by it.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                String imagepath = data.getStringExtra("imagepath");// 图片路径
                if (type == 0) {
                    if (selectPath == null) {
                        selectPath = new ArrayList<>();
                    }
                    selectPath.clear();
                    selectPath.add(imagepath);
                    Intent mIntent = new Intent();
                    mIntent.putExtra("isUpload", true);
                    mIntent.putExtra("phototypeValue", "3");
                    mIntent.putStringArrayListExtra("selectPath", selectPath);
                    setResult(RESULT_OK, mIntent);
                    finish();
                } else if (type == 1) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("imageList", new String[]{imagepath});
                    mIntent.putExtra("type", "3");
                    setResult(RESULT_OK, mIntent);
                    finish();
                }
            }
        }
    }


    @Override
    public void leftClick() {
        // Type 0 returns the current selection with isUpload false so the caller can keep
        // selection changes; type 1 closes without a result.
        if (type == 0) {
            Intent mIntent = new Intent();
            mIntent.putExtra("isUpload", false);
            mIntent.putExtra("phototypeValue", phototypeValue);
            mIntent.putStringArrayListExtra("selectPath", selectPath);
            setResult(RESULT_OK, mIntent);
            finish();
        } else if (type == 1) {
            finish();
        }
    }

    @Override
    protected void rightClick() {
    }

    @Override
    public void onBackPressed() {
        // Same result as leftClick; super is not called, so any type other than 0 or 1 leaves the
        // screen open.
        if (type == 0) {
            Intent mIntent = new Intent();
            mIntent.putExtra("isUpload", false);
            mIntent.putExtra("phototypeValue", phototypeValue);
            mIntent.putStringArrayListExtra("selectPath", selectPath);
            setResult(RESULT_OK, mIntent);
            finish();
        } else if (type == 1) {
            finish();
        }
    }

    /**
     * Counts checked entries; this matches selectPath.size() as long as both are changed together,
     * as every shown update does.
     */
    private int getListSize() {
        int count = 0;
        for (PathEntity entity : list) {
            if (entity.isIschecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Inner holder pairing a path with its selected flag; it is not static, so each instance is
     * tied to the activity.
     */
    public class PathEntity {
        private boolean ischecked;
        private String path;

        public boolean isIschecked() {
            return ischecked;
        }

        public void setIschecked(boolean ischecked) {
            this.ischecked = ischecked;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
