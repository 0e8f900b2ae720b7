package com.callavio.imagepreview.Luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.callavio.imagepreview.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compression: get(src) writes a smaller copy of src to the path given to setTargetDir (the
 * whole target file path, e.g. "/a/b_temp.jpg", not a folder). The copy's long side is at most
 * about MAX_SIDE pixels and it is stored upright; ".png" targets stay PNG, others are JPEG.
 */
public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private String targetPath;

    public static Luban with(Context context) {
        return new Luban();
    }

    public Luban setTargetDir(String targetPath) {
        this.targetPath = targetPath;
        return this;
    }

    public File get(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + path);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longSide / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        bitmap = ImageUtils.get().rotateByExif(path, bitmap);

        File target = new File(targetPath);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        boolean png = targetPath.toLowerCase().endsWith(".png");
        FileOutputStream out = new FileOutputStream(target);
        try {
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("Cannot write " + targetPath);
            }
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }
}
