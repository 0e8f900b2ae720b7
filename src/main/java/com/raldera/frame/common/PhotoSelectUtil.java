/*
 * Shows a bottom-anchored dialog with capture, choose and cancel options, and starts the camera or
 * an image picker for a result on the host activity. Both dialog builders first create the parent
 * folder of the target file. Each option then dismisses the dialog before doing anything else. The
 * capture option asks for camera permission through PermissionHelper and, once granted, calls
 * getPicFromCamera with the same file. Results come back to the activity's onActivityResult under
 * CAMERA_REQUEST_CODE or ALBUM_REQUEST_CODE, and the camera is asked to write its photo into the
 * given file rather than return it in the result. The two dialog variants differ only in how the
 * choose option picks images.
 */
package com.raldera.frame.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.raldera.frame.permission.PermissionConstants;
import com.raldera.frame.permission.PermissionHelper;
import com.raldera.frame.permission.entity.PermissonEntity;
import com.raldera.frame.permission.inface.PermissionInface;
import com.raldera.okhelpyou.R;
import com.callavio.imagepreview.ui.PhotoSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 拍照上传的dialog及调取拍照
 */
public class PhotoSelectUtil {

    /**
     * The caller's onActivityResult tells the camera and album results apart by these two distinct
     * codes, since every launch here goes through startActivityForResult on the same activity.
     */
    public static final int CAMERA_REQUEST_CODE = 0;   //相机的requestCode
    public static final int ALBUM_REQUEST_CODE = 1;    //相册的requestCode

    /**
     * Single-image variant: the choose option opens the system gallery with no permission request.
     * tempFile must be non-null and have a parent, because getParentFile() is dereferenced at
     * once; unlike getPicFromCamera, there is no fallback.
     */
    public static void createPhotoSelectDialog(final FragmentActivity activity, final File tempFile){
        // The folder is created up front so the camera has somewhere to write; mkdirs returns
        // false when the folder already exists, and that result is ignored.
        tempFile.getParentFile().mkdirs();

        final AlertDialog photoDialog = new AlertDialog.Builder(activity).create();
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_get_image, null);
        TextView tv_capture = dialogView.findViewById(R.id.tv_capture);
        TextView tv_choose = dialogView.findViewById(R.id.tv_choose);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);

        tv_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the permission request, so it is gone whatever
                // the outcome.
                photoDialog.dismiss();
                List<PermissonEntity> permissonList = new ArrayList<>();
                permissonList.add(PermissionConstants.getCameraInfo());
                // denied() is empty, so a refusal ends the flow with no dialog and no camera;
                // granted() reuses tempFile, and the caller reads the photo from that file.
                PermissionHelper.getInstance().hasPermission(permissonList, activity, new PermissionInface() {
                    @Override
                    public void granted() {
                        PhotoSelectUtil.getPicFromCamera(activity,tempFile);
                    }
                    @Override
                    public void denied() {
                    }
                });

            }
        });
        tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
                // The picked image comes back as a content Uri in the result intent under
                // ALBUM_REQUEST_CODE.
                PhotoSelectUtil.getPicFromAlbm(activity);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
            }
        });
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.setCancelable(true);
        photoDialog.show();
        // The content view is set after show(), because show() runs AlertDialog's own setup that
        // installs its default layout; set earlier, it would be replaced.
        photoDialog.setContentView(dialogView);
        //获取Dialog所在的窗体
        Window dialogWindow = photoDialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置窗口宽度为充满全屏，高度为包裹内容
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Multi-image variant: it uses the MyDialog style and a transparent window. Its choose option
     * checks file permission and then opens PhotoSelectActivity, passing pageCount and the
     * caller's imgsPathList as extras.
     */
    public static void createPhotoSelectDialog(final FragmentActivity activity, final File tempFile, ArrayList<CharSequence> imgsPathList,int pageCount){
        tempFile.getParentFile().mkdirs();
        final AlertDialog photoDialog = new AlertDialog.Builder(activity,R.style.MyDialog).create();
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_get_image, null);
        TextView tv_capture = dialogView.findViewById(R.id.tv_capture);
        TextView tv_choose = dialogView.findViewById(R.id.tv_choose);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);

        tv_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
                List<PermissonEntity> permissonList = new ArrayList<>();
                permissonList.add(PermissionConstants.getCameraInfo());
                PermissionHelper.getInstance().hasPermission(permissonList, activity, new PermissionInface() {
                    @Override
                    public void granted() {
                        PhotoSelectUtil.getPicFromCamera(activity,tempFile);
                    }
                    @Override
                    public void denied() {
                    }
                });

            }
        });
        tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
                // Unlike the single-image variant, choosing from the album here requires the
                // permission set returned by getFileInfo; denied() does nothing.
                PermissionHelper.getInstance().hasPermission(PermissionConstants.getFileInfo(),activity, new PermissionInface() {
                    @Override
                    public void granted() {
                        //获取多张图片
                        Intent intent = new Intent();
                        intent.setClass(activity, PhotoSelectActivity.class);
                        // The extra keys are plain strings, so the picker has to read them under
                        // exactly these names.
                        intent.putExtra("pageCount", pageCount);
                        intent.putCharSequenceArrayListExtra("imgsPathList",imgsPathList);
                        // This uses the same ALBUM_REQUEST_CODE as the gallery path, so
                        // onActivityResult cannot tell the two pickers apart by code alone.
                        activity.startActivityForResult(intent, ALBUM_REQUEST_CODE);
                    }
                    @Override
                    public void denied() {

                    }
                });
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
            }
        });
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.setCancelable(true);
        photoDialog.show();
        photoDialog.setContentView(dialogView);
        //获取Dialog所在的窗体
        Window dialogWindow = photoDialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        // With the window background cleared, only the inflated layout's own drawing shows at the
        // bottom edge.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        //设置窗口宽度为充满全屏，高度为包裹内容
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /***********************调用相机拍照*************************/
    public static void getPicFromCamera(Activity activity, File tempFile){
        // A null tempFile falls back to a file in ContentValue.IMAGE_PATH named from
        // System.currentTimeMillis() plus ".jpg".
        if (tempFile == null){
            tempFile = new File(ContentValue.IMAGE_PATH,System.currentTimeMillis()+".jpg");
        }

        tempFile.getParentFile().mkdirs();

        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Android 7.0 及以上通过FileProvider提供照片文件的Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentFromCapture.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION|
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The authority must match a FileProvider declared in the manifest, and tempFile must
            // sit under a path that provider exposes; otherwise getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(activity, StringUtils.getFileProviderAuthority(),tempFile);

            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        }else {
            // Below API 24, a plain file Uri is accepted by the receiving camera app.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }

        activity.startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
    }

    /***********************调用相册*************************/
    public static void getPicFromAlbm(Activity activity) {
        // ACTION_PICK on the external images collection limits the picker to images on shared
        // storage.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intentFromGallery,ALBUM_REQUEST_CODE);
    }
}
