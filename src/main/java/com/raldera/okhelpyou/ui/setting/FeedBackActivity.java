/*
 * Collects user feedback: one category tag, a required remark and up to pageCount attached images.
 * The grid either adds images through a camera-or-album dialog or opens a preview. Submitting
 * uploads any images first, then sends the category index, the remark and the uploaded paths as
 * one request; success closes the screen. imgsPathList is shared by the grid adapter, the picker
 * dialog, the upload list and onActivityResult, so every change to it is followed by
 * notifyDataSetChanged. tempFile links a camera launch to its result and is kept across
 * recreation.
 */
package com.raldera.okhelpyou.ui.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.raldera.frame.common.ContentValue;
import com.raldera.frame.common.PhotoSelectUtil;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.frame.view.GridViewForScrollView;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.BaseActivity;
import com.raldera.okhelpyou.ui.img.PreviewImageActivity;
import com.raldera.okhelpyou.ui.setting.adapter.RefundImgAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.solsalin.entity.FileEntity;
import org.solsalin.inface.FileCallbackInterFace;
import org.solsalin.inface.RetrofitListener;
import org.solsalin.udp.PublicUdp;
import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.tfl_tag)
    TagFlowLayout tfl_tag;

    @BindView(R.id.gv_refund_img)
    GridViewForScrollView gv_refund_img;

    @BindView(R.id.et_remark)
    EditText et_remark;

    @BindView(R.id.tv_sure)
    TextView tv_sure;


    /**
     * String resource ids of the categories. Their order fixes the index sent as "type" (0 for the
     * first, 5 for the last).
     */
    private List<Integer> mVals = new ArrayList<Integer>();
    private LayoutInflater mInflater;

    private TagAdapter tagAdapter;
    private RefundImgAdapter imgAdapter;
    /**
     * Paths of the attached images. Only Strings are put in, which makes the String cast in the
     * preview handler hold.
     */
    private ArrayList<CharSequence> imgsPathList = new ArrayList<>();

    private File tempFile;

    /**
     * Index of the chosen tag, or -1 while no tag is chosen. Submitting is refused while it is
     * below 0.
     */
    private int type = -1;
    /**
     * Maximum number of attachments. The picker is offered only the slots that are left.
     */
    private int pageCount = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Runs after setContentView, so the views the setup steps use already exist.
        initial();
        // A screen rebuilt while the camera app was open gets back the file it shoots into.
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempFile", tempFile);
    }

    @Override
    public void init() {

        mVals.add(R.string.bug);
        mVals.add(R.string.function_suggestions);
        mVals.add(R.string.content_suggestions);
        mVals.add(R.string.advertising_issues);
        mVals.add(R.string.no_refund_received);
        mVals.add(R.string.other);

        mInflater = LayoutInflater.from(this);

    }

    @Override
    public void initView() {
        setTitle(R.string.feed_back);
    }

    @Override
    public void initData() {

        tagAdapter = new TagAdapter<Integer>(mVals) {

            @Override
            public View getView(FlowLayout parent, int position, Integer s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_tag_tv, tfl_tag,
                        false);
                tv.setText(s);
                return tv;
            }
        };

        tfl_tag.setAdapter(tagAdapter);

        tfl_tag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping the selected tag again clears the choice. Tapping another tag, say
                // position 2 while 0 is chosen, moves the choice to 2.
                if (type == position) {
                    type = -1;
                } else {
                    type = position;
                }
                return true;
            }
        });

        imgAdapter = new RefundImgAdapter(activity, imgsPathList, widthPixels,true,density);
        gv_refund_img.setAdapter(imgAdapter);

    }

    @Override
    public void initListener() {

        gv_refund_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list size means the cell after the last image. For
                // example, with 3 images, position 3 adds more and positions 0 to 2 preview.
                if (position == imgsPathList.size()) {
                    // A new file name is made before each dialog. onActivityResult reads this
                    // field, so it must be set before the camera starts.
                    tempFile = new File(ContentValue.IMAGE_PATH, System.currentTimeMillis() + ".jpg");
                    // The remaining capacity is passed on: with 4 images the picker may add 6
                    // more.
                    PhotoSelectUtil.createPhotoSelectDialog(activity, tempFile, imgsPathList, pageCount - imgsPathList.size());
                } else {
                    ArrayList<String> urls = new ArrayList<String>();
                    for (CharSequence character : imgsPathList) {
                        urls.add((String) character);
                    }
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("imageList", urls);
                    intent.putExtra("index", position);
                    intent.setClass(activity, PreviewImageActivity.class);
                    startActivity(intent);
                }
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(type>=0){
                    // A remark is required even when images are attached.
                    if(et_remark.length()==0){
                        UIUtils.toastById(R.string.input_you_feed_back);
                    }else{
                        final AlertDialog dialog = UIUtils.createProgressDialogById(activity, R.string.requesting);
                        final List<FileEntity> list = new ArrayList<>();

                        for (CharSequence cs : imgsPathList) {
                            FileEntity entity = new FileEntity();
                            // Each entry starts at zero progress and carries the app's guid and
                            // the local path. The upload step fills in the net path that
                            // setFeedback joins.
                            entity.setProgress(0);
                            entity.setGuid(PhoneApplication.getInstance().getGuid());
                            entity.setLocalpath(cs.toString());
                            list.add(entity);
                        }
                        if (list.size() > 0) {
                            PublicUdp.get().UploadFile(list, 0,activity,new FileCallbackInterFace() {

                                @Override
                                public void position(final int index) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Upload callbacks are handed to the UI thread before
                                            // they touch the dialog. The text ends in
                                            // "(index/total)", for example "(2/5)".
                                            UIUtils.setAlertDialogText(dialog,getResources().getText(R.string.photo_uploading)+"("+index+"/"+list.size()+")");
                                        }
                                    });
                                }

                                @Override
                                public void success() {
                                    super.success();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UIUtils.setAlertDialogText(dialog,R.string.requesting);
                                        }
                                    });
                                    // The request is sent only after every upload has succeeded.
                                    // On failure the dialog is just closed and nothing is sent.
                                    setFeedback(list,dialog);
                                }

                                @Override
                                public void fail() {
                                    dialog.dismiss();
                                }


                            });

                        } else {
                            // With no images the request goes out at once and "images" is empty.
                            setFeedback(list,dialog);
                        }



                    }
                }else{
                    UIUtils.toastById(R.string.select_tab);
                }


            }
        });

    }


    /**
     * Joins the entries' net paths with commas, e.g. three entries give "a,b,c" (an empty list gives
     * ""), and sends them with the category and the remark.
     */
    public void setFeedback(List<FileEntity> list, AlertDialog dialog){
        StringBuffer sb=new StringBuffer();
        for (FileEntity entity:list) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(entity.getNetpath());
        }
        RequestParams params = new RequestParams();
        // "type" is the tag position, which is an index into mVals.
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("content", et_remark.getText().toString());
        params.addQueryStringParameter("images", sb.toString());
        ReqUdp.lksudprequest(params, Method.feedBack, new TypeToken<HttpResult>() {
        }.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                dialog.dismiss();
                // On success the keyboard is hidden and the screen is closed through leftClick.
                leftClick();
            }

            @Override
            public void onFailure(String msg) {
                dialog.dismiss();
                UIUtils.toastByText(msg);
            }
        });
    }

    @Override
    public void leftClick() {
        // The keyboard is hidden before finish, so it does not stay on screen after the form
        // closes.
        StringUtils.hideSystemKeyBoard(activity, et_remark);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // photo taken with the camera
                case PhotoSelectUtil.CAMERA_REQUEST_CODE:
                    // Adds the path of the file made just before the camera dialog opened, which
                    // may have been restored in onCreate.
                    imgsPathList.add(tempFile.getAbsolutePath());
                    imgAdapter.notifyDataSetChanged();
                    break;
                // images picked from the gallery
                case PhotoSelectUtil.ALBUM_REQUEST_CODE:
                    String[] paths = data.getStringArrayExtra("imageList");
                    // An album result replaces the whole list instead of adding to it, so the
                    // returned array is taken as the full selection.
                    imgsPathList.clear();
                    for (String url : paths) {
                        imgsPathList.add(url);
                    }
                    imgAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

}
