package com.callavio.imagepreview.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import com.raldera.frame.common.FileUtils;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Helpers of the image module, and the album list that createPhotoList builds from MediaStore.
 */
public class ImageUtils {

    private static ImageUtils instance;

    /**
     * One background thread for album scans, page decodes and compression, so they run in order.
     */
    public ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    /**
     * Album list from createPhotoList: comma-joined bucket keys, cover paths, display names and
     * counts, in matching positions.
     */
    public String listString = "", picMapString = "", dirMapString = "", countMapString = "";

    public static synchronized ImageUtils get() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    public boolean isNotEmpty(String str) {
        return StringUtils.isNotEmpty(str);
    }

    public boolean isVideo(String path) {
        return isNotEmpty(path) && path.toLowerCase().endsWith(".mp4");
    }

    /**
     * The file's own type decides; the ".gif" suffix only when the type cannot be read.
     */
    public boolean isGif(String path) {
        if (!isNotEmpty(path)) {
            return false;
        }
        String type = getFileTypeSuffix(path);
        if (isNotEmpty(type)) {
            return "gif".equals(type);
        }
        return path.toLowerCase().endsWith(".gif");
    }

    /**
     * Above 4000x4000 pixels counts as big. Gifs are never big.
     */
    public boolean isBig(String path) {
        if (isGif(path)) {
            return false;
        }
        int[] size = getImageSize(path);
        return (long) size[0] * size[1] > 4000L * 4000L;
    }

    /**
     * Start scale for showing a big image in a width x height area: {width scale, height scale, 0}
     * for an image taller than the area (it opens filling the width, at the top), {height scale,
     * width scale, 1} for one wider than it (it opens whole, double tap fills the height), null
     * otherwise.
     */
    public float[] getLongScale(String path, int width, int height) {
        int[] size = getImageSize(path);
        if (size[0] <= 0 || size[1] <= 0 || width <= 0 || height <= 0) {
            return null;
        }
        float scaleW = width / (float) size[0];
        float scaleH = height / (float) size[1];
        if ((long) size[1] * width > (long) size[0] * height) {
            return new float[]{scaleW, scaleH, 0};
        } else if ((long) size[0] * height > (long) size[1] * width) {
            return new float[]{scaleH, scaleW, 1};
        }
        return null;
    }

    public int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * Turns a decoded photo upright as its EXIF orientation says; other bitmaps come back as they
     * are.
     */
    public Bitmap rotateByExif(String path, Bitmap bitmap) {
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * "jpg", "png", "gif", "bmp", "webp" or "psd" read from the file's first bytes, "" otherwise.
     */
    public String getFileTypeSuffix(String path) {
        return FileUtils.getFileTypeSuffix(path);
    }

    /**
     * Seconds as "mm:ss", e.g. 95 gives "01:35".
     */
    public String getTimeText(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void toastByText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shown at once; context must be an Activity.
     */
    public AlertDialog createProgressDialogById(Context context, int resId) {
        return UIUtils.createProgressDialogById((Activity) context, resId);
    }

    /**
     * Builds the album list: "id10000_lastestphoto" (recent photos, the newest 100 images),
     * "id10000_videophoto" (local .mp4 videos) when there are any, then one album per image bucket,
     * "Camera" first. Each album's cover is its newest file; the recent cover is the newest image,
     * or the newest video when withVideo and it is newer. Missing, empty and psd files are left
     * out. An error keeps the previous list.
     */
    public void createPhotoList(Context context, boolean withVideo) {
        try {
            ContentResolver resolver = context.getContentResolver();
            List<String> photoList = new ArrayList<String>();
            Map<String, String> picMap = new HashMap<String, String>();
            Map<String, String> dirMap = new HashMap<String, String>();
            Map<String, Integer> countMap = new HashMap<String, Integer>();
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_id desc");
            while (cursor != null && cursor.moveToNext()) {
                String pic = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String dirName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                if (!isPhoto(pic)) {
                    continue;
                }
                if (!photoList.contains(dirName)) {
                    photoList.add(dirName);
                    picMap.put(dirName, pic);
                    // The shown name is the parent folder's; only "Camera" is relabelled.
                    String folder = new File(pic).getParentFile().getName();
                    dirMap.put(dirName, "Camera".equals(folder) ? "相机" : folder);
                }
                countMap.put(dirName, countMap.containsKey(dirName) ? countMap.get(dirName) + 1 : 1);
            }
            if (cursor != null) {
                cursor.close();
            }
            // A stable sort: "Camera" moves to the front, the rest keep newest-first order.
            Collections.sort(photoList, new Comparator<String>() {
                @Override
                public int compare(String str1, String str2) {
                    if ("Camera".equals(str1)) {
                        return -1;
                    } else if ("Camera".equals(str2)) {
                        return 1;
                    }
                    return 0;
                }
            });

            String videoKey = "id10000_videophoto";
            long videoLastMod = 0;
            String videoLastPic = "";
            Cursor videoCursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA}, MediaStore.Video.Media.DATA + " is not null", null, "_id desc");
            while (videoCursor != null && videoCursor.moveToNext()) {
                String pic = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                File file = isNotEmpty(pic) ? new File(pic) : null;
                if (file == null || !file.exists() || file.length() <= 0 || !isVideo(pic)) {
                    continue;
                }
                if (!photoList.contains(videoKey)) {
                    photoList.add(0, videoKey);
                    picMap.put(videoKey, pic);
                    dirMap.put(videoKey, "本地视频");
                }
                countMap.put(videoKey, countMap.containsKey(videoKey) ? countMap.get(videoKey) + 1 : 1);
                if (file.lastModified() > videoLastMod) {
                    videoLastMod = file.lastModified();
                    videoLastPic = pic;
                }
            }
            if (videoCursor != null) {
                videoCursor.close();
            }

            String recentKey = "id10000_lastestphoto";
            long lastMod = 0;
            String lastPic = "";
            Cursor recentCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data is not null", null, "_id desc limit 100");
            while (recentCursor != null && recentCursor.moveToNext()) {
                String pic = recentCursor.getString(recentCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (!isPhoto(pic)) {
                    continue;
                }
                if (!photoList.contains(recentKey)) {
                    photoList.add(0, recentKey);
                    dirMap.put(recentKey, "最近照片");
                }
                countMap.put(recentKey, countMap.containsKey(recentKey) ? countMap.get(recentKey) + 1 : 1);
                long mod = new File(pic).lastModified();
                if (lastPic.length() == 0 || mod > lastMod) {
                    lastMod = mod;
                    lastPic = pic;
                }
            }
            if (recentCursor != null) {
                recentCursor.close();
            }
            if (withVideo && videoLastMod > lastMod && isNotEmpty(videoLastPic)) {
                picMap.put(recentKey, videoLastPic);
            } else if (isNotEmpty(lastPic)) {
                picMap.put(recentKey, lastPic);
            }

            StringBuilder list = new StringBuilder();
            StringBuilder pics = new StringBuilder();
            StringBuilder dirs = new StringBuilder();
            StringBuilder counts = new StringBuilder();
            for (String key : photoList) {
                if (!isNotEmpty(key)) {
                    continue;
                }
                String comma = list.length() == 0 ? "" : ",";
                list.append(comma).append(key);
                pics.append(comma).append(picMap.get(key));
                dirs.append(comma).append(dirMap.get(key));
                counts.append(comma).append(countMap.get(key));
            }
            listString = list.toString();
            picMapString = pics.toString();
            dirMapString = dirs.toString();
            countMapString = counts.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isPhoto(String pic) {
        if (!isNotEmpty(pic)) {
            return false;
        }
        File file = new File(pic);
        return file.exists() && file.length() > 0 && !"psd".equals(getFileTypeSuffix(pic));
    }
}
