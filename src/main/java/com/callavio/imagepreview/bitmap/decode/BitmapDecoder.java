package com.callavio.imagepreview.bitmap.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.callavio.imagepreview.bitmap.entity.BitmapSize;

import java.io.FileDescriptor;

/**
 * Decodes images scaled down by a power of two to about the size asked for.
 */
public class BitmapDecoder {

    /**
     * Largest power of two that keeps both sides at or above the requested size: 4000x3000 for
     * 1080x2100 gives 1, and 4000x4000 for 1000x1000 gives 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Reads from fd when given, else from path. Returns null when the data is not an image.
     */
    public static Bitmap decodeSampledBitmapFromDescriptor(String path, FileDescriptor fd, BitmapSize size, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, fd, options);
        options.inSampleSize = calculateInSampleSize(options, size.width, size.height);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        return decode(path, fd, options);
    }

    private static Bitmap decode(String path, FileDescriptor fd, BitmapFactory.Options options) {
        if (fd != null) {
            return BitmapFactory.decodeFileDescriptor(fd, null, options);
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
