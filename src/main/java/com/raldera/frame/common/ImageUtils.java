package com.raldera.frame.common;

import android.graphics.BitmapFactory;

/**
 * 图片尺寸
 */
public class ImageUtils {

    /**
     * {width, height} read from the file's header; {0, 0} when it cannot be decoded.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * 是否长图：高度超过宽度的3倍
     */
    public static boolean showTag(int width, int height) {
        return width > 0 && height > width * 3;
    }
}
