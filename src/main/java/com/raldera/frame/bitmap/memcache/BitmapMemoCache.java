/*
 * Keeps decoded images in memory: an LRU cache of bitmaps sized from the device's memory class,
 * plus a synchronized map of GIF drawables. load(url, pos) joins the url and position into one
 * queue key, drops any equal key already queued, offers it, then at once polls the head and runs
 * it as a LoadLocalRunnable on BitmapLoader's executor. The runnable looks up the request's
 * BitmapInfo in BitmapLoader.loadlist, builds a GIF drawable, video thumbnail or sampled bitmap,
 * stores the result through setBitmap or setGifDrawable, and posts message 4 to BitmapLoader's
 * handler. Callers then read results with getBitmap and getGifDrawable.
 */
package com.raldera.frame.bitmap.memcache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.util.LruCache;

import com.raldera.frame.bitmap.BitmapLoader;
import com.raldera.frame.bitmap.decode.BitmapDecoder;
import com.raldera.frame.bitmap.diskcache.BitmapDiskCache;
import com.raldera.frame.bitmap.entity.BitmapInfo;
import com.raldera.frame.bitmap.entity.BitmapSize;
import com.raldera.frame.bitmap.util.IOUtils;
import com.raldera.frame.common.ContentValue;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.okhelpyou.PhoneApplication;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import pl.droidsonroids.gif.GifDrawable;

/**
 *数据读取以及缓存工具类
 *
 */
public class BitmapMemoCache {

    /**
     * Keyed by the bare url, or by url_WIDTHxHEIGHT when the request gave both sizes; the size
     * limit and sizeOf are both in bytes, so eviction follows memory use, not entry count.
     */
    public LruCache<String, Bitmap> mMemoryCache;

    /**
     * Keyed by url + TAG_PREFFER + position; single calls are synchronized by the wrapper, but
     * check-then-put and iteration lock the map itself.
     */
    public Map<String,GifDrawable> giflist = Collections.synchronizedMap(new HashMap<>());

    /**
     * Holds keys shaped url + TAG_PREFFER + pos until load() polls them.
     */
    private Queue<String> mImageQueue = new LinkedList<String>();
    private static BitmapMemoCache instance;
    private int DISK_CACHE_INDEX = 0;

    private BitmapMemoCache() {
        ActivityManager am = (ActivityManager) PhoneApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        final int memClass = am.getMemoryClass();

        // The budget is one sixteenth of the memory class in bytes: a memory class of 192 MB gives
        // 1024 * 1024 * 192 / 16 = 12,582,912 bytes, about 12 MB.
        final int cacheSize = 1024 * 1024 * memClass / 16;

        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // getByteCount exists only from API 12; older devices get the same figure from
                // bytes per row times row count.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    return value.getByteCount();
                }
                else {
                    return value.getRowBytes() * value.getHeight();
                }
            }
        };
    }

    /**
     * Created lazily on first call; the constructor reads the ActivityManager through
     * PhoneApplication, so the application instance must exist before this is first used.
     */
    public static BitmapMemoCache getInstance() {
        if(instance == null) {
            instance = new BitmapMemoCache();
        }

        return instance;
    }

    /**
     * Removing equal keys before the offer keeps one entry per url and position; any exception is
     * printed and swallowed, so callers get no error signal.
     */
    public void load(String imageUrl,int pos) {
        try {
            if (StringUtils.isNotEmpty(imageUrl)) {
                Iterator<String> iterator = mImageQueue.iterator();
                while (iterator.hasNext()) {
                    String queuedKey = iterator.next();
                    if(queuedKey.equals(imageUrl + BitmapLoader.TAG_PREFFER + pos)) {
                        iterator.remove();
                    }
                }

                mImageQueue.offer(imageUrl + BitmapLoader.TAG_PREFFER + pos);
                // Polls the queue head straight after the offer, so each call hands one key to the
                // executor.
                load();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void load() {
        String imageUrl = mImageQueue.poll();
        if (StringUtils.isNotEmpty(imageUrl)) {
            // Splits at the last separator, so the path may itself contain it; text before is the
            // file path and text from index + 1 is parsed as the position, while a key with no
            // separator loads with position 0.
            int index = imageUrl.lastIndexOf(BitmapLoader.TAG_PREFFER);
            if (index != -1) {
                String fileUrl = imageUrl.substring(0, index);
                int pos = Integer.parseInt(imageUrl.substring(index + 1));
                BitmapLoader.getInstance().executor.execute(new LoadLocalRunnable(fileUrl,pos));
            } else {
                BitmapLoader.getInstance().executor.execute(new LoadLocalRunnable(imageUrl,0));
            }
        }
    }

    /** 本地读取 */

    class LoadLocalRunnable implements Runnable {

        /**
         * File path of the image; a value starting with PREFFIX_LOCAL_GIF names a drawable
         * resource instead.
         */
        private String url;
        /**
         * Echoed back in the handler message and in the GIF key, so one url shown at several
         * positions gets separate drawables.
         */
        private int position;

        public LoadLocalRunnable(String url,int position) {
            this.url = url;
            this.position = position;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            GifDrawable gifdraw = null;
            try {
                // With no BitmapInfo registered for the url the run does nothing and posts no
                // message.
                BitmapInfo info = BitmapLoader.getInstance().loadlist.get(url);
                if (info != null) {
                    if (StringUtils.isNotEmpty(url)) {
                        if(BitmapLoader.getInstance().isGif(url)) {//  判断是否是gif
                            if(info.showgif) {
                                gifdraw = BitmapDiskCache.getInstance().getDiskImageGifDrawable(url);
                                if (gifdraw == null) {
                                    String filePath = url;
                                    if (filePath.startsWith(ContentValue.PREFFIX_LOCAL_GIF)) {
                                        filePath = filePath.substring(ContentValue.PREFFIX_LOCAL_GIF.length());
                                        gifdraw = new GifDrawable(PhoneApplication.getInstance().getResources(), UIUtils.getDrawableId(PhoneApplication.getInstance(), filePath));
                                    } else {
                                        File file = new File(filePath);
                                        if (file.exists() && file.length() > 0) {
                                            gifdraw = new GifDrawable(file);
                                        }
                                    }
                                }
                            }
                        }
                        // Also reached for GIF urls when showgif is false or no drawable could be
                        // built, so those show as still bitmaps.
                        if (gifdraw == null) {// 不是GIF，或展示GIF失败，采用普通图片
                            if(BitmapLoader.getInstance().isVideo(url)) {
                                bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MINI_KIND);
                            } else {
                                FileInputStream fileInputStream = null;
                                try {
                                    fileInputStream = new FileInputStream(url);
                                    BitmapSize bitmapSize = new BitmapSize(info.width, info.height);
                                    // Decoded toward the requested width and height in RGB_565,
                                    // which uses 2 bytes per pixel instead of 4 for ARGB_8888.
                                    bitmap = BitmapDecoder.decodeSampledBitmapFromDescriptor(url, fileInputStream.getFD(), bitmapSize, Bitmap.Config.RGB_565);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // Runs whether or not decoding threw, so the descriptor is
                                    // always released.
                                    IOUtils.closeQuietly(fileInputStream);
                                }
                            }
                        }
                    }
                    if (bitmap != null) {
                        // A 200x150 request for /sdcard/a.jpg is stored as
                        // "/sdcard/a.jpg_200x150"; if either size is 0 the bare url is used and an
                        // existing entry is kept.
                        if(info.width != 0 && info.height != 0) {
                            setBitmap(url+"_"+info.width+"x"+info.height, bitmap);
                        } else {
                            if(mMemoryCache.get(url) == null) {
                                setBitmap(url, bitmap);
                            }
                        }
                    }
                    if(gifdraw != null) {
                        setGifDrawable(url + BitmapLoader.TAG_PREFFER + position, gifdraw);
                    }

                    // notify the loader's handler that the local read has finished
                    BitmapLoader.getInstance().ImageHandler.obtainMessage(4, position, position, url).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the key was never stored or has been evicted; a hit also marks the entry
     * most recently used.
     */
    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        if (mMemoryCache != null) {
            bitmap = mMemoryCache.get(key);
        }
        return bitmap;
    }

    /**
     * The first bitmap stored for a key wins: an existing entry is never replaced and a null
     * bitmap is ignored.
     */
    public void setBitmap(String key, Bitmap bitmap) {
        if (mMemoryCache != null) {
            if (mMemoryCache.get(key) == null) {
                if (bitmap != null) {
                    mMemoryCache.put(key,bitmap);
                }
            }
        }
    }

    public void removeBitmapCache(String key) {
        if (mMemoryCache != null) {
            mMemoryCache.remove(key);
        }
    }

    public GifDrawable getGifDrawable(String key) {
        GifDrawable gifdraw = null;
        if (giflist!= null) {
            gifdraw = giflist.get(key);
        }
        return gifdraw;
    }

    /**
     * The lookup and put share one lock, so two threads storing the same key cannot both insert.
     */
    public void setGifDrawable(String key, GifDrawable gifdraw) {
        if (giflist != null) {
            synchronized (giflist) {
                if (giflist.get(key) == null) {
                    if (gifdraw != null) {
                        giflist.put(key,gifdraw);
                    }
                }
            }
        }
    }

    /**
     * Recycles every stored drawable and empties the map under its lock, since iterating a
     * synchronized map's views needs manual locking; any exception stops the loop and is only
     * printed.
     */
    public void destroyGif() {
        try {
            if (giflist != null) {
                synchronized (giflist) {
                    Iterator<Map.Entry<String,GifDrawable>> iterator = giflist.entrySet().iterator();
                    while (iterator.hasNext()) {
                        GifDrawable drawable = iterator.next().getValue();
                        drawable.recycle();
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
