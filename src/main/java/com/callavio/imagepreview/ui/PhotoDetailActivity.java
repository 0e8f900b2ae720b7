package com.callavio.imagepreview.ui;

import android.provider.MediaStore;

/**
 * The device's images to choose from for FileListActivity, in FileDetailActivity's list.
 */
public class PhotoDetailActivity extends FileDetailActivity {

    @Override
    protected void loadFiles() {
        top_content.setText("图片");
        queryMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
}
