/*
 * Shows a swipeable full-screen preview of local images and videos, where the user can check pages
 * up to a limit, toggle original-size mode, edit a single selection and then hand the selection
 * back to the caller. onCreate turns the intent extras into imgPathlist, selectPath and a parallel
 * list of PathEntity flags, and the check toggle keeps the flags and selectPath in step. The pager
 * adapter builds a video, large-image or ordinary-image page per path and gives each page the id
 * position+10000, which later code uses to find the live view again. The result goes back in one
 * of two extra layouts chosen by type, and for type 1 with mode "1" the images are compressed on a
 * background executor first.
 */
package com.callavio.imagepreview.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.callavio.imagepreview.Luban.Luban;
import com.callavio.imagepreview.R;
import com.callavio.imagepreview.bitmap.decode.BitmapDecoder;
import com.callavio.imagepreview.bitmap.entity.BitmapSize;
import com.callavio.imagepreview.utils.DataValue;
import com.raldera.frame.glide.GlideApp;
import com.callavio.imagepreview.utils.ImageUtils;
import com.raldera.frame.common.StatusBarUtils;
import com.callavio.imagepreview.view.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Uses inherited members such as top_leftLy, top_rightButton, top_rightText, top_content,
 * widthPixels, heightPixels, density, activity and statusBarView for its chrome and for sizing
 * pages.
 */
public class PhotoPreview2Activity extends BaseImageActivity implements View.OnClickListener {
    private static final String CLASS_LABEL = "PhotoPreview2Activity";
    /**
     * Same order and length as imgPathlist, so a pager position indexes both arrays; the flag says
     * whether that path is currently selected.
     */
    private ArrayList<PathEntity> list = new ArrayList<>();
    private ViewPager imageswitch;
    private String[] imgPathlist;
    /**
     * Order matters here: the badge number on a checked page is its index in this list plus one.
     */
    private ArrayList<String> selectPath;
    /**
     * Upper bound on selections enforced when checking a page; defaults to 22 when the extra is
     * absent.
     */
    private int pageCount;
    private PagerAdapter adapter;
    /**
     * "1" and "3" are the two modes compared throughout; "3" goes with the original-size checkbox
     * being checked, and "1" with it unchecked.
     */
    private String phototypeValue = "1";
    private LinearLayout ll_upload;
    private TextView tv_size;
    private ImageView iv_divider;
    private TextView photo_edit;
    private LinearLayout main_top;
    private RelativeLayout main_bottom;
    private boolean showedit = true;
    /**
     * True until the first ordinary image page is built, so only that page decodes synchronously.
     */
    private boolean initPage = true;
    private RelativeLayout top_rightLy3;
    private TextView original_size;
    private CheckBox original_checkbox;
    /**
     * Current pager index, kept up to date by onPageSelected and read by the toggle, the edit
     * button and onPause.
     */
    public int positions = 0;
    /**
     * 0 returns selectPath with an isUpload flag; 1 returns a String array under imageList. Other
     * values make the upload, back and edit-result paths do nothing.
     */
    private int type = 0;
    /**
     * Held only between onResume and onPause to keep the screen bright while previewing.
     */
    private PowerManager.WakeLock localWakeLock;
    /**
     * Progress dialog shown while background compression runs and dismissed in doImagePage.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview2);
        // The loop below dereferences both selectPath and imgPathlist, so the caller must supply
        // both extras.
        selectPath = getIntent().getStringArrayListExtra("selectPath");
        imgPathlist = getIntent().getStringArrayExtra("imgPathlist");
        positions = getIntent().getIntExtra("positions", 0);
        pageCount = getIntent().getIntExtra("pageCount", 22);
        showedit = getIntent().getBooleanExtra("showedit", true);
        // Each path is flagged if it appears anywhere in selectPath. For example, imgPathlist [a,
        // b, c] with selectPath [c, a] gives flags true, false, true.
        for (int i = 0; i < imgPathlist.length; i++) {
            PathEntity pathEntity = new PathEntity();
            pathEntity.setPath(imgPathlist[i]);
            pathEntity.setIschecked(false);
            for (int j = 0; j < selectPath.size(); j++) {
                if (imgPathlist[i].equals(selectPath.get(j))) {
                    pathEntity.setIschecked(true);
                }
            }
            list.add(pathEntity);
        }
        type = getIntent().getIntExtra("type", 0);
        // If this extra is missing the field becomes null, and null matches neither "1" nor "3" in
        // the later string comparisons.
        phototypeValue = getIntent().getStringExtra("phototypeValue");
        // initView has to run first because it assigns ll_upload and the other views that the next
        // two calls use.
        initView();
        ll_upload.setOnClickListener(this);
        initListener();
    }

    /**
     * Left empty; checking and unchecking go through the top_rightLy3 click in onClick instead.
     */
    @Override
    protected void rightClick() {

    }

    public void initView() {
        top_leftLy.setVisibility(View.VISIBLE);
        top_rightLy3 = findViewById(R.id.top_rightLy3);
        top_rightLy3.setOnClickListener(this);
        photo_edit = findViewById(R.id.photo_edit);
        if (!showedit) {
            photo_edit.setVisibility(View.GONE);
        }
        // In type 1 with a single path, the check badge is hidden and the edit button depends only
        // on there being exactly one selection.
        if (type == 1 && list.size() == 1) {
            top_rightButton.setVisibility(View.GONE);
            top_rightText.setVisibility(View.GONE);
            if (selectPath != null && selectPath.size() == 1) {
                photo_edit.setEnabled(true);
            } else {
                photo_edit.setEnabled(false);
            }
        } else {
            // Otherwise the chrome shows the state of the starting page. For example, with
            // selectPath [b, a] and a start page of a, the badge reads "2". Edit is enabled only
            // when the shown page is checked and it is the sole selection.
            if (selectPath.contains(imgPathlist[positions])) {
                top_rightButton.setImageResource(R.drawable.photo_checked_normal2);
                top_rightText.setVisibility(View.VISIBLE);
                top_rightText.setText(selectPath.indexOf(imgPathlist[positions]) + 1 + "");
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
        // Starts at "1/total"; onPageSelected rewrites it whenever the pager moves to another
        // page.
        top_content.setText("1/" + total);
        tv_size.setText(selectPath.size() + "");
        tv_size.setVisibility(View.VISIBLE);
        iv_divider.setVisibility(View.VISIBLE);
        // Builds one page per path, chosen by file kind, and tags it with position+10000 so
        // destroyItem, loadLocalImagePage and pauseAllVideo can find it by id.
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imgPathlist.length;
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                final String path = imgPathlist[position];
                if (ImageUtils.get().isVideo(path)) {
                    RelativeLayout rl_video = new RelativeLayout(PhotoPreview2Activity.this);
                    // The video box spans the screen width at a 480:360 ratio; for example a
                    // 1080-pixel width gives a height of 810. updateVideoLayout later resizes it
                    // to the thumbnail's real aspect.
                    RelativeLayout.LayoutParams videoparam = new RelativeLayout.LayoutParams(widthPixels, (int) ((widthPixels / 480f) * 360f));
                    videoparam.addRule(RelativeLayout.CENTER_IN_PARENT);
                    rl_video.setBackgroundColor(Color.BLACK);
                    rl_video.setId(position + 10000);
                    final ScalableVideoView videoView = new ScalableVideoView(PhotoPreview2Activity.this);
                    // The video view is hidden until playback starts, and the thumbnail is added
                    // after it so it sits on top. The child order (video, thumbnail, play icon) is
                    // what pauseAllVideo reads with getChildAt.
                    videoView.setVisibility(View.GONE);
                    rl_video.addView(videoView, videoparam);
                    final ImageView imageview = new ImageView(PhotoPreview2Activity.this);
                    imageview.setBackgroundColor(Color.BLACK);
                    rl_video.addView(imageview, videoparam);

                    long startTime = System.currentTimeMillis();
                    // A view just created here normally has zero size, so in practice the resize
                    // happens in onResourceReady below.
                    if (imageview.getWidth() > 0 && imageview.getHeight() > 0) {
                        updateVideoLayout(imageview.getWidth(), imageview.getHeight(), videoView, imageview);
                    }
                    GlideApp.loadImage(activity, path, imageview, R.color.BLACK, R.color.BLACK, new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves the library's default failure handling in
                            // place; the view then keeps its black placeholder colour.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Once the thumbnail bitmap arrives, both the video view and the
                            // thumbnail are fitted to its width and height.
                            updateVideoLayout(bitmap.getWidth(), bitmap.getHeight(), videoView, imageview);
                            return false;
                        }
                    });
                    Log.e("aaaaa", (System.currentTimeMillis() - startTime) + "");

                    final ImageView iv_play = new ImageView(PhotoPreview2Activity.this);
                    RelativeLayout.LayoutParams playparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    playparam.addRule(RelativeLayout.CENTER_IN_PARENT);
                    iv_play.setImageResource(R.drawable.icon_videoplay_gray);
                    rl_video.addView(iv_play, playparam);

                    LinearLayout.LayoutParams gllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    gllp.gravity = Gravity.CENTER;
                    container.addView(rl_video, gllp);
                    // The play icon's visibility records the play state: tapping while it shows
                    // starts playback and hides the bars, and tapping again pauses and restores
                    // them.
                    rl_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (iv_play.getVisibility() == View.VISIBLE) {
                                iv_play.setVisibility(View.GONE);
                                playVideo(videoView, imageview, path);
                                ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
                                main_top.setVisibility(View.GONE);
                                main_bottom.setVisibility(View.GONE);
                            } else {
                                iv_play.setVisibility(View.VISIBLE);
                                pauseVideo(videoView);
                                ImmersionBar.with(activity).hideBar(BarHide.FLAG_SHOW_BAR).init();
                                main_top.setVisibility(View.VISIBLE);
                                main_bottom.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    return rl_video;
                } else if (ImageUtils.get().isBig(path)) {
                    // Available height is the screen height minus 100 dp. For example, density 3
                    // and a height of 2340 give 2040. scale[2] picks the branch below and scale[0]
                    // is the zoom used.
                    float[] scale = ImageUtils.get().getLongScale(path, widthPixels, heightPixels - Math.round(density * 100));
                    SubsamplingScaleImageView prvscaleiv = new SubsamplingScaleImageView(PhotoPreview2Activity.this);
                    prvscaleiv.setId(position + 10000);
                    File file = new File(path);
                    // An empty or absent file leaves the view with no image instead of passing a
                    // bad source.
                    if (file.exists() && file.length() > 0) {
                        prvscaleiv.setImage(ImageSource.uri(path));
                    }
                    // Mode 0 opens already zoomed to scale[0] at the top-left. Mode 1 opens at
                    // scale 0 but still double-taps to scale[0]. A null result or any other mode
                    // opens at scale 0 with a double-tap zoom of 1.
                    if (scale != null && scale[2] == 0) {
                        prvscaleiv.setScaleAndCenter(scale[0], new PointF(0, 0));
                        prvscaleiv.setDoubleTapZoomScale(scale[0]);
                    } else if (scale != null && scale[2] == 1) {
                        prvscaleiv.setScaleAndCenter(0, new PointF(0, 0));
                        prvscaleiv.setDoubleTapZoomScale(scale[0]);
                    } else {
                        prvscaleiv.setScaleAndCenter(0, new PointF(0, 0));
                        prvscaleiv.setDoubleTapZoomScale(1f);
                    }
                    prvscaleiv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onViewTap();
                        }
                    });
                    LinearLayout.LayoutParams gllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    gllp.gravity = Gravity.CENTER;
                    container.addView(prvscaleiv, gllp);
                    return prvscaleiv;
                } else {
                    PhotoView photoview = new PhotoView(PhotoPreview2Activity.this);
                    photoview.setId(position + 10000);

                    // Fills the image in now or later, depending on initPage; see loadLocalImage.
                    loadLocalImage(photoview, path);

                    photoview.setOnViewTapListener(new OnViewTapListener() {
                        @Override
                        public void onViewTap(View view, float x, float y) {
                            PhotoPreview2Activity.this.onViewTap();
                        }
                    });
                    LinearLayout.LayoutParams gllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    gllp.gravity = Gravity.CENTER;
                    container.addView(photoview, gllp);
                    return photoview;
                }
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the page by its id instead of by the passed object, so ids must stay
                // unique per position.
                container.removeView(container.findViewById(position + 10000));
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Makes the pager rebuild every page whenever the adapter reports a data change,
                // rather than reusing existing pages.
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }
        };
        imageswitch.setAdapter(adapter);
        imageswitch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Refreshes the counter, the badge and the edit button from the flag of the newly
                // shown page.
                positions = position;
                top_content.setText(position + 1 + "/" + total);
                if (list.get(positions).isIschecked()) {
                    top_rightButton.setImageResource(R.drawable.photo_checked_normal2);
                    top_rightText.setVisibility(View.VISIBLE);
                    top_rightText.setText(selectPath.indexOf(imgPathlist[positions]) + 1 + "");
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
                // Stops and resets any video pages near the new page so that only one video can be
                // left running.
                pauseAllVideo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        imageswitch.setCurrentItem(positions);
        // Keeps up to three pages on each side alive, which is the span pauseAllVideo scans
        // (position-3 through position+2).
        imageswitch.setOffscreenPageLimit(3);
        // Sets the initial size label, count and checkbox from the flags built in onCreate.
        getPathSizeCount();
    }

    private void loadLocalImage(final ImageView photoview, String path) {
        // With initPage set (the first photo page only), the image is decoded on the calling
        // thread and applied straight to the new view. Otherwise it is decoded on the shared
        // executor and the view is looked up again by id, because the page may have been
        // destroyed by the time decoding ends.
        if (initPage) {
            initPage = false;
            Object object = loadLocalImageData(path);
            loadLocalImagePage(photoview, path, object);
        } else {
            new AsyncTask<Object, Void, Pair<String, Object>>() {
                @Override
                protected Pair<String, Object> doInBackground(Object... params) {
                    String path = (String) params[0];
                    Object object = loadLocalImageData(path);
                    return new Pair<>(path, object);
                }

                @Override
                protected void onPostExecute(Pair<String, Object> pair) {
                    loadLocalImagePage(null, pair.first, pair.second);
                }
            }.executeOnExecutor(ImageUtils.get().singleExecutor, path);
        }
    }

    /**
     * Tries GIF decoding first, then a down-sampled bitmap, and returns a GifDrawable, a Bitmap,
     * or null if both fail. It runs on the UI thread for the first page and on the executor for
     * the others.
     */
    private Object loadLocalImageData(String path) {
        Object gifDrawable = null;
        Bitmap bt = null;
        try {
            File pathfile = new File(path);
            if (ImageUtils.get().isGif(pathfile.getPath())) {
                if (pathfile.exists() && pathfile.length() > 0) {
                    try {
                        gifDrawable = new GifDrawable(pathfile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (gifDrawable == null) {
                FileInputStream in = null;
                try {
                    in = new FileInputStream(path);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // A bounds-only pass fills outWidth and outHeight without allocating any
                    // pixels.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(in.getFD(), null, opts);
                    opts.inSampleSize = BitmapDecoder.calculateInSampleSize(opts, widthPixels, heightPixels - Math.round(density * 100));
                    BitmapSize bitmapSize = null;
                    // The target size depends on the sample size and the file size. A sample of 4
                    // or more targets twice the screen area (for example 2160x4080 on a 1080x2340
                    // screen at density 3). Otherwise a file over 1 MiB targets the screen area,
                    // and a smaller file keeps its native size.
                    if (opts.inSampleSize >= 4) {
                        bitmapSize = new BitmapSize(widthPixels * 2, (heightPixels - Math.round(density * 100)) * 2);
                    } else if (new File(path).length() > 1024 * 1024) {
                        bitmapSize = new BitmapSize(widthPixels, heightPixels - Math.round(density * 100));
                    } else {
                        bitmapSize = new BitmapSize(opts.outWidth, opts.outHeight);
                    }
                    // RGB_565 uses two bytes per pixel and drops alpha, which halves memory
                    // compared with ARGB_8888.
                    bt = BitmapDecoder.decodeSampledBitmapFromDescriptor(path, in.getFD(), bitmapSize, Bitmap.Config.RGB_565);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A GIF result takes precedence; bt is only attempted when GIF decoding produced nothing.
        if (gifDrawable != null) {
            return gifDrawable;
        } else {
            return bt;
        }
    }

    /**
     * With a null view, the target is found through the first index of path in imgPathlist and
     * that page's id. The instanceof check only matches PhotoView pages, so video and large-image
     * pages, or pages already destroyed, are skipped.
     */
    private void loadLocalImagePage(ImageView photoview, String path, Object object) {
        if (photoview == null) {
            int viewIndex = -1;
            for (int i = 0; i < imgPathlist.length; i++) {
                if (path.equals(imgPathlist[i])) {
                    viewIndex = i;
                    break;
                }
            }
            if (viewIndex != -1) {
                View view = imageswitch.findViewById(viewIndex + 10000);
                if (view instanceof ImageView) {
                    photoview = (ImageView) view;
                }
            }
        }
        if (photoview != null) {
            if (object != null && object instanceof GifDrawable) {
                photoview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoview.setImageDrawable((GifDrawable) object);
            } else if (object != null && object instanceof Bitmap) {
                photoview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoview.setImageBitmap((Bitmap) object);
            } else {
                // A failed decode leaves the page empty but switches it to CENTER_INSIDE.
                photoview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
    }

    /**
     * Sums the byte sizes of the checked files; a missing file adds 0 because File.length returns
     * 0.
     */
    private void getPathSizeCount() {
        long pathcount = 0;
        for (int i = 0; i < list.size(); i++) {
            PathEntity pathEntity = list.get(i);
            if (pathEntity.isIschecked()) {
                String path = pathEntity.getPath();
                File file = new File(path);
                pathcount = pathcount + file.length();
            }
        }
        // Under 1 MiB the label shows whole KB, for example 512000 bytes gives "500K". At 1 MiB or
        // more it shows two decimals, for example 3670016 bytes gives "3.50M". A total of 0 shows
        // the label text alone.
        if (pathcount != 0 && pathcount < 1024 * 1024) {
            original_size.setText("原图 " + pathcount / 1024 + "K");
        } else if (pathcount >= 1024 * 1024) {
            DecimalFormat df = new DecimalFormat("0.00");
            original_size.setText("原图 " + df.format(pathcount / (1024 * 1024f)) + "M");
        } else {
            original_size.setText("原图");
        }
        // The count comes from the PathEntity flags, not from selectPath, and decides the button
        // background and whether the badge and divider show.
        if (getListSize() > 0) {
            ll_upload.setBackgroundResource(R.drawable.photo_preview_btn);
            tv_size.setText(getListSize() + "");
            tv_size.setVisibility(View.VISIBLE);
            iv_divider.setVisibility(View.VISIBLE);
            // Both branches re-sync the checkbox from phototypeValue in the same way. Setting it
            // also fires the change listener, which writes back the same mode.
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

    public void initListener() {
        // Checking the box switches the mode to "3" and unchecking it switches to "1"; the size
        // label is the other way to toggle it.
        original_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if (ischecked) {
                    phototypeValue = "3";
                    for (int i = 0; i < list.size(); i++) {
                        PathEntity pathEntity = list.get(i);
                        if (pathEntity.isIschecked()) {
                            String path = pathEntity.getPath();
                            File file = new File(path);
                        }
                    }
                } else {
                    phototypeValue = "1";
                }
            }
        });
        // Tapping the size label flips the checkbox, and that triggers the listener above.
        original_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (original_checkbox.isChecked()) {
                    original_checkbox.setChecked(false);
                } else {
                    original_checkbox.setChecked(true);
                }
            }
        });
        // Only reachable when the button is enabled, which means exactly one selection on the
        // shown page. The edited image goes to a timestamped path, and request code 1 is matched
        // in onActivityResult.
        photo_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PhotoPreview2Activity.this, IMGEditActivity.class);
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
        if (id == R.id.ll_upload) {
            // The upload button does nothing until at least one path is selected.
            if (selectPath != null && selectPath.size() > 0) {
                if (type == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("isUpload", true);
                    intent.putExtra("phototypeValue", phototypeValue);
                    intent.putStringArrayListExtra("selectPath", selectPath);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (type == 1) {
                    uploadImg();
                }
            }
        } else if (id == R.id.top_rightLy3) {
            // Unchecking removes the path from both selectPath and the flag list. Checking is
            // refused with a toast once pageCount selections exist.
            if (list.get(positions).isIschecked()) {
                selectPath.remove(list.get(positions).getPath());
                list.get(positions).setIschecked(false);
                top_rightButton.setImageResource(R.drawable.photo_unchecked_normal2);
                top_rightText.setVisibility(View.GONE);
                photo_edit.setEnabled(false);
            } else {
                if (selectPath.size() >= pageCount) {
                    ImageUtils.get().toastByText(activity, "一次最多只能上传" + pageCount + "张");
                    return;
                }
                list.get(positions).setIschecked(true);
                selectPath.add(list.get(positions).getPath());
                top_rightButton.setImageResource(R.drawable.photo_checked_normal2);
                top_rightText.setVisibility(View.VISIBLE);
                // A newly checked path is appended, so its badge equals the new size of
                // selectPath.
                top_rightText.setText(selectPath.indexOf(imgPathlist[positions]) + 1 + "");
                if (selectPath != null && selectPath.size() == 1) {
                    photo_edit.setEnabled(true);
                } else {
                    photo_edit.setEnabled(false);
                }
            }
            // Refreshes the total size, the count and the button state after every toggle.
            getPathSizeCount();
        }
    }

    /**
     * In mode "1" the selected images are compressed in the background before returning. In any
     * other mode the selected paths are returned straight away.
     */
    private void uploadImg() {
        if (selectPath.size() > 0) {
            if ("1".equals(phototypeValue)) {
                dialog = ImageUtils.get().createProgressDialogById(this, R.string.operaing);
                new GetDataTask().executeOnExecutor(ImageUtils.get().singleExecutor, "1");
            } else {
                String[] imgurls = new String[selectPath.size()];
                for (int i = 0; i < selectPath.size(); i++) {
                    imgurls[i] = selectPath.get(i);
                }
                Intent intent = new Intent();
                intent.putExtra("imageList", imgurls);
                intent.putExtra("type", phototypeValue);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 处理数据比较大的图片
     */
    private void doImageData() {
        // Runs on the single executor through GetDataTask and works on a snapshot of selectPath.
        // Each non-GIF path gets "_temp" inserted before its last extension: "/d/p.jpg" becomes
        // "/d/p_temp.jpg", which is the same name doImagePage checks for. A path with no dot makes
        // substring throw, and GetDataTask catches that.
        String[] imgurls = new String[selectPath.size()];
        for (int i = 0; i < selectPath.size(); i++) {
            imgurls[i] = selectPath.get(i);
        }
        for (int i = 0; i < imgurls.length; i++) {
            String path = imgurls[i];
            // The suffix check is case-sensitive, so a ".GIF" file goes through compression like
            // any other image.
            if (!path.endsWith(".gif")) {
                String temppath = path.substring(0, path.lastIndexOf(".")) + "_temp" + path.substring(path.lastIndexOf("."), path.length());
                try {
                    Luban.with(this)
                            .setTargetDir(temppath)
                            .get(path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理完图片跳转到页面
     */
    private void doImagePage() {
        // Runs on the UI thread after compression. Each entry uses its temp file if one exists and
        // otherwise the original, keeping the order of selectPath.
        if (dialog != null) {
            dialog.dismiss();
        }
        String[] imgurls = new String[selectPath.size()];
        for (int i = 0; i < selectPath.size(); i++) {
            String path = selectPath.get(i);
            if (!path.endsWith(".gif")) {
                String temppath = path.substring(0, path.lastIndexOf(".")) + "_temp" + path.substring(path.lastIndexOf("."), path.length());
                File tempFile = new File(temppath);
                if (tempFile.exists()) {
                    imgurls[i] = temppath;
                } else {
                    imgurls[i] = path;
                }
            } else {
                imgurls[i] = path;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("imageList", imgurls);
        intent.putExtra("type", phototypeValue);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Toggles the top and bottom bars together with the system status bar, using main_top's
     * visibility as the current state.
     */
    public void onViewTap() {
        if (main_top.getVisibility() == View.VISIBLE) {
            ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
            main_top.setVisibility(View.GONE);
            main_bottom.setVisibility(View.GONE);
        } else {
            ImmersionBar.with(activity).hideBar(BarHide.FLAG_SHOW_BAR).init();
            main_top.setVisibility(View.VISIBLE);
            main_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Files of 10 KiB or less are refused with a toast. If the view already has a path and a
     * player, a paused player is resumed; otherwise playback starts from path.
     */
    private void playVideo(ScalableVideoView videoView, ImageView imageview, String path) {
        File file = new File(path);
        if (file.exists() && file.length() > 1024 * 10) {
            videoView.setVisibility(View.VISIBLE);
            if (ImageUtils.get().isNotEmpty(videoView.getPath())) {
                MediaPlayer mediaPlayer = videoView.getMediaPlayer();
                if (mediaPlayer != null) {
                    try {
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                            imageview.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    videoView.play(path, imageview);
                }
            } else {
                videoView.play(path, imageview);
            }
        } else {
            ImageUtils.get().toastByText(activity, "抱歉,此视频暂时无法播放");
        }
    }

    private void pauseVideo(ScalableVideoView videoView) {
        videoView.pause();
    }

    /**
     * For each live video page in the window, hides the video, shows the thumbnail and play icon
     * again, and pauses. It relies on the child order set in instantiateItem.
     */
    private void pauseAllVideo(int position) {
        for (int i = position - 3; i < position + 3; i++) {
            if (i < 0 || i >= imgPathlist.length) {
                continue;
            }
            String path = imgPathlist[i];
            if (ImageUtils.get().isVideo(path)) {
                RelativeLayout rl_video = imageswitch.findViewById(i + 10000);
                if (rl_video != null) {
                    ScalableVideoView videoView = (ScalableVideoView) rl_video.getChildAt(0);
                    ImageView imageview = (ImageView) rl_video.getChildAt(1);
                    ImageView iv_play = (ImageView) rl_video.getChildAt(2);
                    videoView.setVisibility(View.GONE);
                    imageview.setVisibility(View.VISIBLE);
                    iv_play.setVisibility(View.VISIBLE);
                    pauseVideo(videoView);
                }
            }
        }
    }

    /**
     * Fits the media inside the screen while keeping its aspect ratio, by dividing by the larger
     * of the two axis ratios. For example, on a 1080x2340 screen a 1920x1080 thumbnail gives
     * ratios 1.778 and 0.462, so it becomes 1080x608. A smaller 480x360 image is scaled up to
     * 1080x810.
     */
    private void updateVideoLayout(int imgWidth, int imgHeight, ScalableVideoView videoView, ImageView imageview) {
        try {
            int videoViewWidth = widthPixels;
            int videoViewHeight = heightPixels;
            float scalex = imgWidth / (videoViewWidth * 1f);
            float scaley = imgHeight / (videoViewHeight * 1f);
            float scale = Math.max(scalex, scaley);
            int videoWidth = (int) Math.ceil(imgWidth / scale);
            int videoHeight = (int) Math.ceil(imgHeight / scale);
            videoView.getLayoutParams().width = videoWidth;
            videoView.getLayoutParams().height = videoHeight;
            imageview.getLayoutParams().width = videoWidth;
            imageview.getLayoutParams().height = videoHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.setStatus(activity, true, statusBarView);
        // The null check stops a second acquire; onPause releases the lock and clears the field so
        // the next resume takes a new one.
        if (localWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            localWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "PhotoPreview2Activity");
            localWakeLock.acquire();// 申请保持此锁
            Log.e(CLASS_LABEL, "开启了屏幕常亮");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (localWakeLock != null) {
            localWakeLock.release();//释放此锁
            localWakeLock = null;
            Log.e(CLASS_LABEL, "关闭了屏幕常亮");
        }
        // Leaving the screen stops any video playing near the current page.
        pauseAllVideo(positions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edited image replaces the whole selection and is returned in mode "3" whatever the
        // checkbox says, using the result layout that matches type.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String imagepath = data.getStringExtra("imagepath");
            if (type == 0) {
                if (selectPath == null) {
                    selectPath = new ArrayList<>();
                }
                selectPath.clear();
                selectPath.add(imagepath);
                Intent intent = new Intent();
                intent.putExtra("isUpload", true);
                intent.putExtra("phototypeValue", "3");
                intent.putStringArrayListExtra("selectPath", selectPath);
                setResult(RESULT_OK, intent);
                finish();
            } else if (type == 1) {
                String[] imgurls = new String[]{imagepath};
                Intent intent = new Intent();
                intent.putExtra("imageList", imgurls);
                intent.putExtra("type", "3");
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void leftClick() {
        // For type 0 the current selection and mode are returned with isUpload false, so the
        // caller still receives any selection changes. For type 1 the activity just finishes
        // without setting a result.
        if (type == 0) {
            Intent intent = new Intent();
            intent.putExtra("isUpload", false);
            intent.putExtra("phototypeValue", phototypeValue);
            intent.putStringArrayListExtra("selectPath", selectPath);
            setResult(RESULT_OK, intent);
            finish();
        } else if (type == 1) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Handles back the same way as leftClick, so both exits return the same result.
        if (type == 0) {
            Intent intent = new Intent();
            intent.putExtra("isUpload", false);
            intent.putExtra("phototypeValue", phototypeValue);
            intent.putStringArrayListExtra("selectPath", selectPath);
            setResult(RESULT_OK, intent);
            finish();
        } else if (type == 1) {
            finish();
        }
    }

    /**
     * One row of the flag list, pairing a path with its selected state; the instances live in
     * list, in pager order.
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

    /**
     * Counts the checked flags in list; getPathSizeCount uses it for the badge and the button
     * state.
     */
    private int getListSize() {
        int count = 0;
        for (PathEntity pathEntity : list) {
            if (pathEntity.isIschecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The "1" argument both triggers compression and is passed through to onPostExecute. Because
     * doInBackground catches every exception, doImagePage still runs and falls back to the
     * original paths.
     */
    private class GetDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                if ("1".equals(strings[0])) {
                    doImageData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return strings[0];
        }

        @Override
        protected void onPostExecute(String result) {
            if ("1".equals(result)) {
                doImagePage();
            }
        }
    }
}
