/*
 * Loads one image scaled down for the editor, straightens it by its EXIF orientation, and shows
 * it. The shown bitmap is kept in a field that each rotate replaces and that save writes out. If
 * decoding yields nothing, the screen closes at once. A failed save leaves the screen open and
 * shows a message.
 */
package com.callavio.imagepreview.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.callavio.imagepreview.R;
import com.callavio.imagepreview.bitmap.decode.BitmapDecoder;
import com.callavio.imagepreview.bitmap.entity.BitmapSize;
import com.callavio.imagepreview.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image editor: opens the file at "IMAGE_URI", turns it a quarter at a time, and on Done writes a
 * JPEG to "IMAGE_SAVE_PATH" and returns that path as "imagepath".
 */
public class IMGEditActivity extends BaseImageActivity {

    /**
     * Decode target for both sides. For example, an 8000x6000 photo decodes at sample size 2,
     * giving 4000x3000, because size 4 would put the short side under 2048.
     */
    private static final int MAX_SIDE = 2048;

    private ImageView iv_edit;
    private Bitmap bitmap;
    private String savePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_edit);
        Uri uri = getIntent().getParcelableExtra("IMAGE_URI");
        savePath = getIntent().getStringExtra("IMAGE_SAVE_PATH");
        top_leftLy.setVisibility(View.VISIBLE);
        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        findViewById(R.id.tv_rotate).setOnClickListener(this);
        findViewById(R.id.tv_done).setOnClickListener(this);
        // Only the URI's path part is used, so a file-path URI is expected.
        String path = uri == null ? null : uri.getPath();
        if (path != null) {
            bitmap = BitmapDecoder.decodeSampledBitmapFromDescriptor(path, null, new BitmapSize(MAX_SIDE, MAX_SIDE), Bitmap.Config.ARGB_8888);
            bitmap = ImageUtils.get().rotateByExif(path, bitmap);
        }
        if (bitmap == null) {
            ImageUtils.get().toastByText(this, "图片无法打开");
            finish();
            // The return keeps onCreate from using the null bitmap after finish.
            return;
        }
        iv_edit.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_rotate) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // Each tap makes a new bitmap turned a quarter turn clockwise, so four taps bring it
            // back to where it started.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            iv_edit.setImageBitmap(bitmap);
        } else if (id == R.id.tv_done) {
            save();
        }
    }

    private void save() {
        File file = new File(savePath);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Written as JPEG at quality 90, whatever extension the target name has.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            ImageUtils.get().toastByText(this, "图片保存失败");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("imagepath", savePath);
        setResult(RESULT_OK, intent);
        finish();
    }
}
