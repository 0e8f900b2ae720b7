/*
 * Lets the user pick photos, and in some modes videos, from the device media store in a grid, and
 * hands the chosen paths back to the caller as the activity result. onCreate reads the intent
 * options and calls GetDataTask(1), which runs phototList on an io thread to fill imgPathlist,
 * durationMap and dateMap; initPage then builds the adapter and attaches the listeners on the main
 * thread. selectPath holds the selection and is changed by grid taps, the preview screen result
 * and the caller's preselected list; updateSelectPage redraws the counter, size label and edit
 * button from it. Confirming with phototypeValue "1" runs doImageData in the background to write
 * "_temp" copies, and doImagePage then returns those copies in place of the originals.
 */
package com.callavio.imagepreview.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callavio.imagepreview.Luban.Luban;
import com.callavio.imagepreview.R;
import com.callavio.imagepreview.adapter.PhotoSelectAdapter;
import com.callavio.imagepreview.listener.GridSelectListener;
import com.callavio.imagepreview.utils.DataValue;
import com.callavio.imagepreview.utils.ImageUtils;
import com.callavio.imagepreview.view.PhotoGridView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoSelectActivity extends BaseImageActivity implements View.OnClickListener {
    /**
     * Paths shown in the grid, where each index is the grid position. phototList rebuilds it, and
     * it stays null until the first load finishes.
     */
    private String[] imgPathlist;
    private PhotoGridView gridview;
    private PhotoSelectAdapter adapter;
    /**
     * Ordered selection, shared with the adapter. onActivityResult replaces the whole list with
     * the preview screen's list.
     */
    private ArrayList<String> selectPath = new ArrayList<String>();
    private Activity activity;
    private TextView tv_preView, tv_upload;
    private LinearLayout ll_upload,nocontent;
    /**
     * Maps a video path to its formatted duration text. Only videos get entries, and the adapter
     * receives the map.
     */
    private Map<String, String> durationMap = new HashMap<String, String>();
    /**
     * Maps a path to its file's lastModified time. Every path phototList adds gets an entry, and
     * the recent-list sort reads it.
     */
    private Map<String, Long> dateMap = new HashMap<String, Long>();
    /**
     * "1" sends results through the compression step in uploadImg; "3" returns the files as
     * chosen. The value goes out as the "type" extra of every result, and initPage resets it to
     * "3".
     */
    private String phototypeValue = "1";
    private TextView tv_size;
    private ImageView iv_divider;
    private AlertDialog dialog;
    private String displayname;
    private TextView photo_edit;
    private boolean onechoice;
    private String leftText;
    /**
     * Paths the caller wants preselected. initPage matches them against the loaded grid.
     */
    private ArrayList<CharSequence> imagsPathList;
    /**
     * Grid cell width in pixels, computed once in onCreate and passed to the adapter.
     */
    private int width;
    private TextView original_size;
    private CheckBox original_checkbox;
    private String listString;
    private String picMapString;
    private String dirMapString;
    private String countMapString;
    /**
     * In single-choice mode this is the path returned in preference to selectPath.get(0). It is
     * set when a path is added or when a preview result arrives; removing a path does not reset
     * it.
     */
    private String onechoicePath;
    /**
     * Upper bound on selectPath's size that selectView enforces. onechoice forces it to 1.
     */
    private int pageCount = 22;
    private boolean showedit = true;
    /**
     * When true, the recent list merges videos with images.
     */
    private boolean fromsendmsg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_upload);
        onechoice = getIntent().getBooleanExtra("onechoice", false);
        leftText = getIntent().getStringExtra("leftText");
        displayname = getIntent().getStringExtra("displayname");
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density;
        int widthPixels = metric.widthPixels;
        // Splits the screen width into three columns after 18dp of total spacing. For example, at
        // 1080px and density 3: (1080 - 54) / 3 = 342px per cell.
        width = (int) ((widthPixels - density*18) / 3);

        imagsPathList = getIntent().getCharSequenceArrayListExtra(
                "imgsPathList");
        pageCount = getIntent().getIntExtra("pageCount", 22);
        showedit = getIntent().getBooleanExtra("showedit", true);
        fromsendmsg = getIntent().getBooleanExtra("fromsendmsg",false);
        // Single choice overrides any pageCount the caller passed, so selectView refuses a second
        // path.
        if (onechoice) {
            pageCount = 1;
        }
        initView();
        // Loading runs off the main thread. The grid's listeners are attached only in initPage,
        // after loading finishes.
        GetDataTask(1);
    }

    /**
     * Sets up the title bar fields inherited from BaseImageActivity and looks up the views. Both
     * action buttons start with the same background the empty-selection state uses in
     * updateSelectPage. The title shows leftText when the caller supplied one, and a fixed label
     * otherwise.
     */
    private void initView() {
        top_leftLy.setVisibility(View.VISIBLE);
        top_rightLy.setVisibility(View.VISIBLE);
        top_rightButton.setVisibility(View.VISIBLE);
        top_rightButton.setBackgroundResource(R.drawable.icon_more_btn);
        if (ImageUtils.get().isNotEmpty(leftText)) {
            top_content.setText(leftText);
        }else {
            top_content.setText("最近图片");
        }
        gridview = (PhotoGridView) this.findViewById(R.id.gridview);
        tv_preView = (TextView) this.findViewById(R.id.tv_preView);
        ll_upload = (LinearLayout) this.findViewById(R.id.ll_upload);
        nocontent = (LinearLayout) this.findViewById(R.id.nocontent);
        tv_size = (TextView) this.findViewById(R.id.tv_size);
        iv_divider = (ImageView) this.findViewById(R.id.iv_divider);
        photo_edit = (TextView)findViewById(R.id.photo_edit);
        if(!showedit){
            photo_edit.setVisibility(View.GONE);
        }
        original_checkbox = (CheckBox) this.findViewById(R.id.original_checkbox);
        original_size = (TextView) this.findViewById(R.id.original_size);
        tv_upload = (TextView) this.findViewById(R.id.tv_upload);
        tv_upload.setText("确定");
        tv_preView.setBackgroundResource(R.drawable.bg_round_blue_pressed);
        ll_upload.setBackgroundResource(R.drawable.bg_round_blue_pressed);
    }

    /**
     * Exceptions from the media query are swallowed, so the main-thread step in GetDataTask still
     * runs. In that case imgPathlist may keep whatever value it held before the call.
     */
    private void initData() {
        try {
            phototList(displayname);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread after the first load. Each grid path found in imagsPathList is added
     * to selectPath in grid order, so the preselection follows the media order rather than the
     * caller's order. The edit button is enabled only when exactly one path ends up selected.
     */
    private void initPage() {
        gridview.setVisibility(View.VISIBLE);
        nocontent.setVisibility(View.GONE);
        if (imgPathlist != null && imgPathlist.length > 0) {
            if (imagsPathList != null && imagsPathList.size() > 0) {
                for (int i = 0; i < imgPathlist.length; i++) {
                    if (imagsPathList.contains(imgPathlist[i])) {
                        selectPath.add(imgPathlist[i]);
                    }
                    getPathSizeCount();
                }
                tv_preView.setBackgroundResource(R.drawable.photo_preview_btn);
                ll_upload.setBackgroundResource(R.drawable.photo_preview_btn);
                tv_size.setText(selectPath.size() + "");
                tv_size.setVisibility(View.VISIBLE);
                iv_divider.setVisibility(View.VISIBLE);
            }
            adapter = new PhotoSelectAdapter(imgPathlist, selectPath,durationMap, this, width);
            gridview.setAdapter(adapter);
            if(selectPath.size()==1){
                photo_edit.setEnabled(true);
            }else {
                photo_edit.setEnabled(false);
            }
        }
        // The checkbox listener is attached only later, in initListener, so this setChecked(true)
        // does not trigger updateSelectPage.
        phototypeValue = "3";
        original_checkbox.setChecked(true);
        // The video-only album disables the original toggle, so that album stays in original mode
        // "3".
        if ("id10000_videophoto".equals(displayname)) {
            original_checkbox.setEnabled(false);
            original_size.setEnabled(false);
        } else {
            original_checkbox.setEnabled(true);
            original_size.setEnabled(true);
        }
        initListener();
    }

    private void initListener() {
        tv_preView.setOnClickListener(this);
        ll_upload.setOnClickListener(this);
        // Tapping a cell opens the preview at that position with the full grid list. The result
        // comes back under request code 1.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PhotoSelectActivity.this,
                        PhotoPreview2Activity.class);
                intent.putExtra("phototypeValue", phototypeValue);
                intent.putStringArrayListExtra("selectPath", selectPath);
                intent.putExtra("imgPathlist", imgPathlist);
                intent.putExtra("positions", position);
                intent.putExtra("pageCount", pageCount);
                intent.putExtra("showedit", showedit);
                startActivityForResult(intent, 1);
            }
        });
        // Checking the box switches to original mode and refreshes the page. Unchecking only
        // switches phototypeValue to "1", and the compression takes effect later in uploadImg.
        original_checkbox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton view,
                                                 boolean isChecked) {
                        if (isChecked) {
                            phototypeValue = "3";
                            updateSelectPage();
                        } else {
                            phototypeValue = "1";
                        }
                    }
                });
        // The size label works as a second handle for the checkbox; the state change goes through
        // the listener above.
        original_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (original_checkbox.isChecked()) {
                    original_checkbox.setChecked(false);
                } else {
                    original_checkbox.setChecked(true);
                }
            }
        });
        // Editing needs exactly one selected path. The edited copy goes to a timestamped file
        // under DataValue.IMAGE_PATH, and the result comes back under request code 3.
        photo_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectPath.size()==1){
                    Intent intent = new Intent();
                    intent.setClass(PhotoSelectActivity.this, IMGEditActivity.class);
                    intent.putExtra("IMAGE_URI", Uri.fromFile(new File(selectPath.get(0))));
                    intent.putExtra("IMAGE_SAVE_PATH", DataValue.IMAGE_PATH + "edit_" + System.currentTimeMillis()+ ".jpg");
                    startActivityForResult(intent,3);
                }
            }
        });

        // A drag-select gesture delivers several positions at once. Each one is toggled through
        // selectView, so a position that is already selected gets deselected.
        gridview.setGridSelectListener(new GridSelectListener() {
            @Override
            public void onSelectItem(List<Integer> positions) {
                for (int position : positions) {
                    selectView(position);
                }
            }
        });
    }

    /**
     * Toggles the path at a grid position. Adding a path is refused, with a toast and no page
     * refresh, when the file is missing or empty, or when selectPath already holds pageCount
     * entries. For example, with onechoice (pageCount 1), a second photo is refused until the
     * first is removed.
     */
    public void selectView(int position) {
        String photoPath = imgPathlist[position];
        if (ImageUtils.get().isNotEmpty(photoPath)) {
            if (selectPath.contains(photoPath)) {// 从选中的图片中移除
                selectPath.remove(photoPath);
            } else {
                File file = new File(photoPath);
                if (!file.exists() || file.length() <= 0) {
                    ImageUtils.get().toastByText(this, "文件不存在");
                    return;
                }
                if (selectPath.size() >= pageCount) {
                    ImageUtils.get().toastByText(this, "一次最多只能上传"+pageCount+"张");
                    return;
                }
                selectPath.add(photoPath);
                if (onechoice) {
                    onechoicePath = photoPath;
                }
            }
            updateSelectPage();
        }
    }

    /**
     * Redraws the selection UI from selectPath. Both branches re-apply phototypeValue to the
     * checkbox. CompoundButton notifies its listener only on an actual change, so re-setting the
     * current state does not call back into this method.
     */
    private void updateSelectPage() {
        if (selectPath.size() > 0) {
            tv_preView
                    .setBackgroundResource(R.drawable.photo_preview_btn);
            ll_upload
                    .setBackgroundResource(R.drawable.photo_preview_btn);
            tv_size.setText(selectPath.size() + "");
            tv_size.setVisibility(View.VISIBLE);
            iv_divider.setVisibility(View.VISIBLE);
            if ("1".equals(phototypeValue)) {
                original_checkbox.setChecked(false);
            } else if ("3".equals(phototypeValue)) {
                original_checkbox.setChecked(true);
            }
        } else {
            tv_preView
                    .setBackgroundResource(R.drawable.bg_round_blue_pressed);
            ll_upload
                    .setBackgroundResource(R.drawable.bg_round_blue_pressed);
            tv_size.setText("");
            tv_size.setVisibility(View.GONE);
            iv_divider.setVisibility(View.GONE);
            if ("1".equals(phototypeValue)) {
                original_checkbox.setChecked(false);
            } else if ("3".equals(phototypeValue)) {
                original_checkbox.setChecked(true);
            }
        }
        // The size label, the adapter's selection and the edit button's state are all recomputed
        // from the current selectPath on every call.
        getPathSizeCount();
        if (adapter != null) {
            adapter.setSelectPath(selectPath);
            adapter.notifyDataSetChanged();
        }
        if(selectPath.size()==1){
            photo_edit.setEnabled(true);
        }else {
            photo_edit.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_preView) {
            if (selectPath.size() > 0) {
                Intent intent = new Intent();
                intent.setClass(this, PhotoPreview2Activity.class);
                intent.putExtra("phototypeValue", phototypeValue);
                intent.putStringArrayListExtra("selectPath", selectPath);
                String[] imgPathlistNew = new String[selectPath.size()];
                for (int i = 0; i < selectPath.size(); i++) {
                    imgPathlistNew[i] = selectPath.get(i);
                }
                intent.putExtra("imgPathlist", imgPathlistNew);
                intent.putExtra("showedit", showedit);
                startActivityForResult(intent, 1);
            }
        } else if (id == R.id.ll_upload) {
            uploadImg();
        }
    }

    /**
     * Does nothing when the selection is empty. In mode "1" it shows a progress dialog and
     * compresses in the background, and doImagePage later finishes the activity. Otherwise it
     * finishes right away, returning a single "onechoicePath" in single-choice mode and an
     * "imageList" array otherwise, each with "type".
     */
    private void uploadImg() {
        if (selectPath.size() > 0) {
            if ("1".equals(phototypeValue)) {// 未选原图，需要对选中的图片进行压缩
                dialog = ImageUtils.get().createProgressDialogById(
                        this, R.string.operaing);
                GetDataTask(2);
            } else {
                if (onechoice) {
                    Intent intent = new Intent();
                    if (ImageUtils.get().isNotEmpty(onechoicePath)) {
                        intent.putExtra("onechoicePath", onechoicePath);
                    } else {
                        intent.putExtra("onechoicePath", selectPath.get(0));
                    }
                    intent.putExtra("type", phototypeValue);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    String[] imgPathlist = new String[selectPath.size()];
                    for (int i = 0; i < selectPath.size(); i++) {
                        imgPathlist[i] = selectPath.get(i);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("imageList", imgPathlist);
                    intent.putExtra("type", phototypeValue);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    /**
     * Runs on an io thread. It first copies selectPath into an array and then loops over that
     * copy.
     */
    private void doImageData() {// 将原图进行压缩
        int length = selectPath.size();
        String[] path = new String[length];
        for (int i = 0; i < selectPath.size(); i++) {
            path[i] = selectPath.get(i);
        }
        for (int i = 0; i < length; i++) {
            String photoPath = path[i];
            if (photoPath.endsWith(".gif") || ImageUtils.get().isVideo(photoPath)) {
                continue;// gif和视频不需要压缩
            }
            // The target path inserts "_temp" before the last dot, so "/a/b.jpg" becomes
            // "/a/b_temp.jpg". doImagePage later checks for a file at this same path.
            String targetPath = photoPath.substring(0, photoPath.lastIndexOf(".")) + "_temp" + photoPath.substring(photoPath.lastIndexOf("."), photoPath.length());
            try {
                Luban.with(this).setTargetDir(targetPath).get(photoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void doImagePage() {// 压缩完成，返回结果
        if (dialog != null) {
            dialog.dismiss();
        }
        // The single-choice result carries onechoicePath, or the first selected path when the
        // selection came from initPage preselection. The _temp lookup below applies only to the
        // list result.
        if (onechoice) {
            Intent intent = new Intent();
            intent.putExtra("onechoicePath", ImageUtils.get().isNotEmpty(onechoicePath) ? onechoicePath : selectPath.get(0));
            intent.putExtra("type", phototypeValue);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // Builds the list result in selection order, keeping each index aligned with
            // selectPath.
            String[] path = new String[selectPath.size()];
            for (int i = 0; i < selectPath.size(); i++) {
                String photoPath = selectPath.get(i);
                if (photoPath.endsWith(".gif") || ImageUtils.get().isVideo(photoPath)) {
                    path[i] = photoPath;// gif和视频不需要压缩
                    continue;
                }
                File compressedImageFile = null;
                // Uses the same "_temp" naming as doImageData. When "/a/b_temp.jpg" exists it is
                // returned in place of "/a/b.jpg"; otherwise the original path is kept.
                String targetPath = photoPath.substring(0, photoPath.lastIndexOf(".")) + "_temp" + photoPath.substring(photoPath.lastIndexOf("."), photoPath.length());
                compressedImageFile = new File(targetPath);
                if (compressedImageFile.exists()) {
                    path[i] = targetPath;
                } else {
                    path[i] = photoPath;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("imageList", path);
            intent.putExtra("type", phototypeValue);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isUpload = data.getBooleanExtra("isUpload", false);
                // The preview screen's selection and mode replace the local state completely,
                // including any removals made there.
                selectPath = data.getStringArrayListExtra("selectPath");
                phototypeValue = data.getStringExtra("phototypeValue");
                if (onechoice && selectPath.size() > 0) {
                    onechoicePath = selectPath.get(0);
                }
                // When preview asks for an immediate upload, the confirm step runs with the
                // updated state and the UI refresh below is skipped.
                if (isUpload) {
                    uploadImg();
                    return;
                }
                // Repeats the updateSelectPage redraw and also re-applies the video-album lock on
                // the original toggle, because the checkbox state was just set from the returned
                // mode.
                if (selectPath.size() > 0) {
                    tv_preView
                            .setBackgroundResource(R.drawable.photo_preview_btn);
                    ll_upload
                            .setBackgroundResource(R.drawable.photo_preview_btn);
                    tv_size.setText(selectPath.size() + "");
                    tv_size.setVisibility(View.VISIBLE);
                    iv_divider.setVisibility(View.VISIBLE);
                    if ("1".equals(phototypeValue)) {
                        original_checkbox.setChecked(false);
                    } else if ("3".equals(phototypeValue)) {
                        original_checkbox.setChecked(true);
                    }
                } else {
                    tv_preView
                            .setBackgroundResource(R.drawable.bg_round_blue_pressed);
                    ll_upload
                            .setBackgroundResource(R.drawable.bg_round_blue_pressed);
                    tv_size.setText("");
                    tv_size.setVisibility(View.GONE);
                    iv_divider.setVisibility(View.GONE);
                    if ("1".equals(phototypeValue)) {
                        original_checkbox.setChecked(false);
                    } else if ("3".equals(phototypeValue)) {
                        original_checkbox.setChecked(true);
                    }
                }
                getPathSizeCount();
                if (adapter != null) {
                    adapter.setSelectPath(selectPath);
                    adapter.notifyDataSetChanged();
                }
                if(selectPath.size()==1){
                    photo_edit.setEnabled(true);
                }else {
                    photo_edit.setEnabled(false);
                }
                if ("id10000_videophoto".equals(displayname)) {
                    original_checkbox.setEnabled(false);
                    original_size.setEnabled(false);
                } else {
                    original_checkbox.setEnabled(true);
                    original_size.setEnabled(true);
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                listString = data.getStringExtra("listString");
                picMapString = data.getStringExtra("picMapString");
                dirMapString = data.getStringExtra("dirMapString");
                countMapString = data.getStringExtra("countMapString");
                leftText = data.getStringExtra("leftText");
                displayname = data.getStringExtra("displayname");
                top_content.setText(leftText);
                gridview.setVisibility(View.GONE);
                nocontent.setVisibility(View.VISIBLE);
                Observable
                        .just(1)
                        .observeOn(Schedulers.io())
                        .map(s -> {
                            initData();
                            return s;
                        }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer integer) throws Exception {
                                        gridview.setVisibility(View.VISIBLE);
                                        nocontent.setVisibility(View.GONE);
                                        // The first non-empty load creates the adapter. Later
                                        // loads swap the new list and maps into the existing
                                        // adapter and invalidate it.
                                        if (imgPathlist != null && imgPathlist.length > 0&& adapter == null) {
                                            adapter = new PhotoSelectAdapter(imgPathlist, selectPath,durationMap, PhotoSelectActivity.this, width);
                                            gridview.setAdapter(adapter);
                                        } else if (imgPathlist != null && imgPathlist.length > 0) {
                                            adapter.setImgPathlist(imgPathlist);
                                            adapter.setSelectPath(selectPath);
                                            adapter.setDurationMap(durationMap);
                                            adapter.notifyDataSetInvalidated();
                                        }
                                        if ("id10000_videophoto".equals(displayname)) {
                                            original_checkbox.setEnabled(false);
                                            original_size.setEnabled(false);
                                        } else {
                                            original_checkbox.setEnabled(true);
                                            original_size.setEnabled(true);
                                        }
                                    }
                                });
            }
        }else if (requestCode == 3) {//图片编辑
            // The edited image is returned at once as a one-item "imageList" with type "3", even
            // in single-choice mode.
            if (resultCode == RESULT_OK) {
                String imagepath = data.getStringExtra("imagepath");
                String[] imgPathlist = new String[1];
                imgPathlist[0] = imagepath;
                Intent intent = new Intent();
                intent.putExtra("imageList", imgPathlist);
                intent.putExtra("type", "3");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }else if (requestCode == 4) {
            // Passes the video path, duration and dimensions straight back to the caller with
            // "isvideo" set. Missing integers default to 0.
            if (resultCode == RESULT_OK) {
                String videoPath = data.getStringExtra("videoPath");
                int totalTime = data.getIntExtra("totalTime",0);
                int video_width = data.getIntExtra("videoWidth",0);
                int video_height = data.getIntExtra("videoHeight",0);
                Intent intent = new Intent();
                intent.putExtra("isvideo", true);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("totalTime", totalTime);
                intent.putExtra("videoWidth",video_width);
                intent.putExtra("videoHeight",video_height);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Picks its cursors by album name. "id10000_lastestphoto" queries all images, plus videos when
     * fromsendmsg is set. "id10000_videophoto" queries videos only. Any other name queries the
     * images in that bucket. An empty name is treated as the recent list and recorded as such.
     * Every query orders by _ID descending.
     */
    private void phototList(String displayname) {
        Cursor c = null;
        Cursor videoCursor = null;
        if (ImageUtils.get().isNotEmpty(displayname)) {
            this.displayname = displayname;
            if ("id10000_lastestphoto".equals(displayname)) {
                c = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                                MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                        }, MediaStore.Images.Media.DATA + " is not null ", null,
                        MediaStore.Images.Media._ID + " desc");
                if(fromsendmsg) {
                    videoCursor = getContentResolver().query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                                    MediaStore.Video.Media.DATA,
                                    MediaStore.Video.Media.DURATION
                            }, MediaStore.Video.Media.DATA + " is not null ", null,
                            MediaStore.Video.Media._ID + " desc");
                }
            } else if ("id10000_videophoto".equals(displayname)) {
                videoCursor = getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                                MediaStore.Video.Media.DATA,
                                MediaStore.Video.Media.DURATION
                        }, MediaStore.Video.Media.DATA + " is not null ", null,
                        MediaStore.Video.Media._ID + " desc");
            } else {
                c = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                                MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                        }, MediaStore.Images.Media.BUCKET_DISPLAY_NAME+"=?", new String[]{displayname},
                        MediaStore.Images.Media._ID + " desc");
            }
        } else {
            this.displayname = "id10000_lastestphoto";
            c = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                    }, MediaStore.Images.Media.DATA + " is not null ", null,
                    MediaStore.Images.Media._ID + " desc");
            if(fromsendmsg){
                videoCursor = getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                                MediaStore.Video.Media.DATA,
                                MediaStore.Video.Media.DURATION
                        }, MediaStore.Video.Media.DATA + " is not null ", null,
                        MediaStore.Video.Media._ID + " desc");
            }
        }
        // count always equals tempImgList's size. It later sizes imgPathlist.
        int count = 0;
        List<String> tempImgList = new ArrayList<String>();
        if (c != null) {
            while (c.moveToNext()) {
                String path = c.getString(c
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                // Maps a "_temp" copy back to its source when the source exists and is not empty.
                // For example, "/a/b_temp.jpg" becomes "/a/b.jpg". The source and its copy then
                // appear only once, because a repeated path is skipped.
                int i = path.indexOf("_temp");
                if (i != -1) {
                    String sub = path.substring(0, i)
                            + path.substring(path.lastIndexOf("."));
                    File file = new File(sub);
                    if (file.exists() && file.length() > 0) {
                        path = sub;
                    }
                }
                if (tempImgList.contains(path)) {
                    continue;
                }

                File fpath = new File(path);
                if (!fpath.exists()) {
                    continue;
                }
                if (fpath.length() <= 0) {
                    continue;
                }
                // Files with a psd suffix are left out of the grid.
                if ("psd".equals(ImageUtils.get().getFileTypeSuffix(fpath.getPath()))) {
                    continue;
                }
                tempImgList.add(path);
                dateMap.put(path, fpath.lastModified());
                count++;
            }
            c.close();
        }
        if (videoCursor != null) {
            while (videoCursor.moveToNext()) {
                String path = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                // MediaStore gives the duration in milliseconds, and it is truncated to whole
                // seconds before formatting, so 65400ms becomes 65.
                int duration = videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION));//毫秒时间

                File fpath = new File(path);
                if (!fpath.exists()) {
                    continue;
                }
                if (fpath.length() <= 0) {
                    continue;
                }
                // A video row is kept only if its path passes isVideo. Video paths are not checked
                // against the image paths already added.
                if (!ImageUtils.get().isVideo(path)) {
                    continue;
                }
                tempImgList.add(path);
                durationMap.put(path, ImageUtils.get().getTimeText(duration / 1000));
                dateMap.put(path, fpath.lastModified());
                count++;
            }
            videoCursor.close();
        }
        // Only the recent list is re-sorted. Images and videos merge into one newest-first order
        // by file modification time. Collections.sort is stable, so files with equal times keep
        // their _ID-descending cursor order.
        if ("id10000_lastestphoto".equals(this.displayname)) {
            Collections.sort(tempImgList, new Comparator<String>() {
                @Override
                public int compare(String object1, String object2) {
                    if (dateMap.containsKey(object1)&&dateMap.containsKey(object2)&&dateMap.get(object1) > dateMap.get(object2)){
                        return -1;
                    }else if (dateMap.containsKey(object1)&&dateMap.containsKey(object2)&&dateMap.get(object1) < dateMap.get(object2)){
                        return 1;
                    }
                    return 0;
                }
            });
        }
        imgPathlist = new String[count];
        for (int i = 0; i < count; i++) {
            imgPathlist[i] = tempImgList.get(i);
            // Checked once, against the first grid path. ImageUtils caches comma-joined album
            // names and first files. If this album is among the names and files[0] differs from
            // the current first path, the caches are cleared and the album list is rebuilt on the
            // single executor.
            if(i == 0 && ImageUtils.get().isNotEmpty(ImageUtils.get().listString)&& ImageUtils.get().isNotEmpty(ImageUtils.get().picMapString)){
                String[] lists = ImageUtils.get().listString.split(",");
                String[] files = ImageUtils.get().picMapString.split(",");
                for (int j = 0; j < lists.length; j++) {
                    if(lists[j].equals(this.displayname)){
                        if(!files[0].equals(imgPathlist[i])){
                            ImageUtils.get().listString="";
                            ImageUtils.get().picMapString="";
                            ImageUtils.get().dirMapString="";
                            ImageUtils.get().countMapString="";
                            ImageUtils.get().singleExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    ImageUtils.get().createPhotoList(activity,fromsendmsg);
                                }
                            });
                        }
                        break;
                    }
                }
            }

        }
    }

    @Override
    protected void rightClick() {
        Intent intent = new Intent();
        intent.setClass(this, PhotoListActivity.class);
        intent.putExtra("fromsendmsg",fromsendmsg);
        startActivityForResult(intent, 2);
    }

    @Override
    public void leftClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        leftClick();
    }

    /**
     * Sums the byte sizes of the selected files, where a missing file adds 0, and shows the total
     * beside the original label. 524288 bytes shows "512K" and 1572864 shows "1.50M". Integer
     * division means 500 bytes shows "0K", and a total of 0 shows the label alone.
     */
    private void getPathSizeCount() {
        long size = 0;
        for (int i = 0; i < selectPath.size(); i++) {
            String path = selectPath.get(i);
            File file = new File(path);
            size += file.length();
        }
        if(size != 0 && size < 1024 * 1024){
            original_size.setText("原图 " + size/1024 + "K");
        }else if (size >= 1024 * 1024) {
            DecimalFormat format=new DecimalFormat("0.00");
            original_size.setText("原图 " + format.format(size/(1024*1024f)) + "M");
        }else {
            original_size.setText("原图");
        }
    }

    /**
     * Runs step 1 (load media) or step 2 (compress) on an io thread, then the matching page step
     * on the main thread: initPage after 1 and doImagePage after 2. Any other value passes through
     * without doing anything.
     */
    private void GetDataTask(int i){
        Observable.just(i)
                .observeOn(Schedulers.io())
                .map(s -> {
                    if (s == 1) {
                        initData();//读取手机端照片
                    } else if (s == 2) {
                        doImageData();
                    }
                    return s;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (integer == 1) {//读取照片结束，初始化手机页面
                            initPage();
                        } else if (integer == 2) {
                            doImagePage();
                        }
                    }
                });
    }
}
