/*
 * Shows images in ImageViews by trying the memory cache, then the disk cache on a worker thread,
 * and otherwise downloading the file with FileDownloader. If FileDownloader fails twice, it falls
 * back to a resumable HttpURLConnection download. Pending requests live in loadlist, keyed by URL.
 * Each BitmapInfo gathers every ImageView/callback pair waiting on that URL, so one download
 * serves them all. Workers post results to ImageHandler on the main looper: what 1 is progress, 2
 * is success, 3 is failure and 4 is a disk hit. The class also builds cache and video paths,
 * sniffs GIF, video and oversized images, and turns the device's MediaStore albums into
 * comma-joined strings.
 */
package com.raldera.frame.bitmap;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.util.Pair;
import android.widget.ImageView;

import com.raldera.frame.bitmap.diskcache.BitmapDiskCache;
import com.raldera.frame.bitmap.entity.BitmapCallBack;
import com.raldera.frame.bitmap.entity.BitmapInfo;
import com.raldera.frame.bitmap.entity.PathInfo;
import com.raldera.frame.bitmap.memcache.BitmapMemoCache;
import com.raldera.frame.bitmap.util.IOUtils;
import com.raldera.frame.common.ContentValue;
import com.raldera.frame.common.FileUtils;
import com.raldera.frame.common.ImageUtils;
import com.raldera.frame.common.MD5;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.okhelpyou.PhoneApplication;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;

public class BitmapLoader
{

	/**
	 * Created lazily by getInstance on first call, with no locking around the null check.
	 */
	public  static BitmapLoader instance = null;
	/**
	 * Pending loads keyed by URL, in insertion order. HttpRunnable adds entries, and doSuccess,
	 * doFail and doMemoSuccess remove them. downloadLocalBitmap also treats the key's presence as
	 * permission to keep reading, so removing an entry stops that download at the next chunk.
	 */
	public  Map<String, BitmapInfo> loadlist = Collections.synchronizedMap(new LinkedHashMap<String, BitmapInfo>());
	/**
	 * Temp-file paths that downloadLocalBitmap is currently writing. canDownloadFile claims a path
	 * and removeDownloadFile releases it, so only one writer works on a path at a time.
	 */
	public static Map<String, FileDownloadListener> downloadFileList = Collections.synchronizedMap(new HashMap<String, FileDownloadListener>());

	/**
	 * Connect and read timeouts in milliseconds, used only by the HttpURLConnection in
	 * downloadLocalBitmap.
	 */
	private int connectTimeout = 10000, readTimeout = 10000;
	/**
	 * TAG_PREFFER joins a URL and a list position for view tags and GIF cache keys.
	 * STANDARD_DEFINITION_SUFFIX is inserted before the extension when a reduced copy is wanted.
	 */
	public static String TAG_PREFFER = "_", STANDARD_DEFINITION_SUFFIX = "_960x960";
	/**
	 * Outputs of createPhotoList. The four strings are comma-joined lists whose entries line up by
	 * index, one per album.
	 */
	public String listString = "", picMapString = "", dirMapString = "", countMapString = "";

	/**
	 * Used as the file extension of disk-cache names (MD5 + ".0"). Both getBitmapFileFromDiskCache
	 * and getDiskCachePath use it, so they resolve the same file for the same URL.
	 */
	private int DISK_CACHE_INDEX=0;

	public  BitmapLoader()
	{

	}

	public  static BitmapLoader getInstance()
	{
		if (instance == null)
		{
			instance = new BitmapLoader();
		}
		return instance;
	}

	/**
	 * Checks four places in a fixed order (memory under url, memory under urlMax, disk under url,
	 * disk under urlMax) and returns the first hit, or null. The disk reads run on the caller's
	 * thread.
	 */
	public Bitmap getCacheBitmapSync(String url,String urlMax){

		Bitmap bitmap = BitmapMemoCache.getInstance().getBitmap(url);

		if (bitmap == null){
			bitmap = BitmapMemoCache.getInstance().getBitmap(urlMax);
		}

		if (bitmap == null){
			bitmap = BitmapDiskCache.getInstance().getDiskImageBitmap(url);
		}

		if (bitmap == null){
			bitmap = BitmapDiskCache.getInstance().getDiskImageBitmap(urlMax);
		}

		return bitmap;
	}

	/**
	 * Shows a memory hit at once. Otherwise it shows the placeholder (only when loadingId > 0) and
	 * hands the disk lookup and any download to the five-thread executor, with memory caching
	 * turned on.
	 */
	public void displayHttpBitmap(ImageView imageview, int position, String url, int loadingId, int failId)
	{

		Bitmap bitmap = BitmapMemoCache.getInstance().getBitmap(url);

		if (bitmap != null)
		{
			imageview.setImageBitmap(bitmap);
		}
		else
		{
			if (loadingId > 0)
			{
				imageview.setImageResource(loadingId);
			}

			//从磁盘获取bitmap
			HttpRunnable hr = new HttpRunnable(imageview, position, url, failId, true);

			if (executor != null)
			{
				executor.execute(hr);
			}
		}
	}

	/**
	 * Acts only on non-empty http URLs that already have a loadlist entry, so HttpRunnable must
	 * register the entry first. originalSD picks the SD/video destination; otherwise the disk
	 * cache is used. The first attempt never forces a re-download.
	 */
	public void downloadBitmap(String url){

		if (StringUtils.isNotEmpty(url))
		{
			if (url.startsWith("http"))
			{
				if (loadlist.containsKey(url))
				{
					BitmapInfo bi = loadlist.get(url);
					if (bi != null)
					{
						try
						{
							if (bi.originalSD)
							{
								downloadLocalBitmap2(url,bi,false);
							}
							else
							{
								downloadDiskBitmap(url,bi,false);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
	}


	/**
	 * Runs on an executor thread. It registers the view under the URL's loadlist entry, then
	 * either posts what 4 for a disk hit or posts initial progress and starts a download.
	 */
	class HttpRunnable implements Runnable
	{


		private ImageView imageview;
		private int position;
		private String url;
		/**
		 * The constructor never sets this field, so every pair this runnable adds carries a null
		 * callback. That null sends doSuccess into its doMemoSuccess branch.
		 */
		private BitmapCallBack callback;
		private int failId;
		private boolean memocache;

		public HttpRunnable(ImageView imageview, int position, String url, int failId,boolean memocache)
		{
			this.imageview = imageview;
			this.position = position;
			this.url = url;
			this.failId = failId;
			this.memocache = memocache;
		}

		@Override
		public void run()
		{

			//从磁盘获取bitmap
			try
			{

				// The disk read happens here, off the main thread, so the UI thread only receives
				// a message.
				Bitmap bitmap = BitmapDiskCache.getInstance().getDiskImageBitmap(url);


				if (bitmap != null)
				{
					if (memocache){
						// Stored under the plain URL. doMemoSuccess looks up that same key unless
						// the entry has a non-zero width and height.
						BitmapMemoCache.getInstance().setBitmap(url, bitmap);
					}
					// Locking loadlist makes check-then-put atomic across executor threads. A
					// second request for the same URL joins the existing entry instead of creating
					// another one.
					synchronized (loadlist)
					{
						if (loadlist.containsKey(url))
						{

							BitmapInfo bi = loadlist.get(url);

							if (bi != null)
							{

								imageview.setTag(url + TAG_PREFFER + position);

								bi.imageviews.add(new Pair<ImageView, BitmapCallBack>(imageview, callback));

							}
						}
						else
						{

							BitmapInfo bi = new BitmapInfo();

							imageview.setTag(url + TAG_PREFFER + position);

							bi.imageviews.add(new Pair<ImageView, BitmapCallBack>(imageview, callback));

							bi.originalSD = false;
							bi.original = true;
							bi.memocache = memocache;
							bi.failId = failId;

							loadlist.put(url, bi);
						}
					}

					// arg1 carries the position, which doMemoSuccess uses only to build the GIF
					// cache key.
					ImageHandler.obtainMessage(4, position, position, url).sendToTarget();
				}
				else
				{
					synchronized (loadlist)
					{
						if (loadlist.containsKey(url))
						{

							BitmapInfo bi = loadlist.get(url);

							if (bi != null)
							{

								imageview.setTag(url + TAG_PREFFER + position);

								bi.imageviews.add(new Pair<ImageView, BitmapCallBack>(imageview, callback));

							}
						}
						else
						{

							BitmapInfo bi = new BitmapInfo();

							imageview.setTag(url + TAG_PREFFER + position);

							bi.imageviews.add(new Pair<ImageView, BitmapCallBack>(imageview, callback));

							bi.originalSD = false;
							bi.original = true;
							bi.memocache = memocache;
							bi.failId = failId;

							loadlist.put(url, bi);
						}
					}

					// Reports total 1 and received 0 so callbacks see a load start before the
					// downloader reports anything.
					ImageHandler.obtainMessage(1, url + "," + 1 + "," + 0).sendToTarget();

					// Called after the entry is stored, because downloadBitmap does nothing for
					// URLs that are not in loadlist.
					downloadBitmap(url);

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}





	/**
	 * Downloads to the SD image path or the video path, chosen by bi.isvideo. On the first error
	 * it retries once with a forced re-download. A second error falls back to downloadLocalBitmap
	 * on a new thread. Messages are keyed by uri so loadlist lookups match.
	 */
	private void downloadLocalBitmap2(final String uri,final BitmapInfo bi,boolean isForceReDownload){

		final PathInfo pi;

		if (bi.isvideo)
		{
			pi = getVideoPath(uri);
		}
		else
		{
			pi = getImagePath(uri);
		}


		// For a non-http uri, getImagePath and getVideoPath return the uri itself as pi.url.
		Log.e("downloadLocalBitmap2", "图片开始下载" + uri + "  " + pi.url);

		FileDownloader.getImpl().create(uri).setPath(pi.url).setForceReDownload(isForceReDownload).setListener(new FileDownloadListener(){

				@Override
				protected void pending(BaseDownloadTask task, int sofarBytes, int totalBytes)
				{
				}

				@Override
				protected void progress(BaseDownloadTask task, int sofarBytes, int totalBytes)
				{
					Log.e("downloadLocalBitmap2", "图片下载进度" + task.getPath());
					// The message body is "url,total,sofar", which doProgress splits on commas.
					ImageHandler.obtainMessage(1, uri + "," + totalBytes + "," + sofarBytes).sendToTarget();
				}

				@Override
				protected void paused(BaseDownloadTask task, int sofarBytes, int totalBytes)
				{
				}

				@Override
				protected void completed(BaseDownloadTask task)
				{
					Log.e("downloadLocalBitmap2", "图片下载成功" + task.getPath());
					// Success is only posted; doSuccess runs later on the main thread.
					ImageHandler.obtainMessage(2, uri).sendToTarget();
				}

				@Override
				protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes)
				{
				}

				@Override
				protected void error(BaseDownloadTask task, Throwable e)
				{
					Log.e("downloadLocalBitmap2", "图片下载失败");
					if (isForceReDownload){
						new Thread(new Runnable(){
								@Override
								public void run()
								{
									downloadLocalBitmap(uri,bi);
								}
						}).start();
					}else{
						// isForceReDownload true marks the second attempt, so the next error takes
						// the fallback branch.
						downloadLocalBitmap2(uri,bi,true);
					}
				}

				@Override
				protected void warn(BaseDownloadTask task)
				{
				}
				@Override
				protected void blockComplete(BaseDownloadTask task)
				{
				}
				@Override
				protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes)
				{

				}
		}).start();
	
	
	}



	/**
	 * Downloads into the disk cache. The same retry ladder applies: one forced retry, then the
	 * HttpURLConnection fallback.
	 */
	private void downloadDiskBitmap(final String uri,final BitmapInfo bi,boolean isForceReDownload){
		
		// Only the file that is fetched changes; every message below still uses uri, so it matches
		// the loadlist key.
		String loadUrl=uri;
		
		if (bi != null && !bi.original)
		{

			loadUrl=uri + STANDARD_DEFINITION_SUFFIX + uri.substring(uri.lastIndexOf("."));
		
		}
		
		// The file name is the MD5 of loadUrl plus ".0", so a reduced copy and the original are
		// cached under different names.
		final PathInfo pi=getDiskCachePath(loadUrl);
		
		Log.e("downloadDiskBitmap", "图片开始下载" + loadUrl);

		FileDownloader.getImpl().create(loadUrl).setPath(pi.url).setForceReDownload(isForceReDownload).setListener(new FileDownloadListener(){

				@Override
				protected void pending(BaseDownloadTask task, int sofarBytes, int totalBytes)
				{
				}

				@Override
				protected void progress(BaseDownloadTask task, int sofarBytes, int totalBytes)
				{
					Log.e("downloadLocalBitmap2", "图片下载进度"+totalBytes+","+sofarBytes);
					ImageHandler.obtainMessage(1, uri + "," + totalBytes + "," + sofarBytes).sendToTarget();
				}

				@Override
				protected void paused(BaseDownloadTask task, int sofarBytes, int totalBytes)
				{
				}

				@Override
				protected void completed(BaseDownloadTask task)
				{
					Log.e("downloadDiskBitmap", "图片下载成功" + task.getPath());
					ImageHandler.obtainMessage(2, uri).sendToTarget();
				}

				@Override
				protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes)
				{
				}

				@Override
				protected void error(BaseDownloadTask task, Throwable e)
				{
					Log.e("downloadLocalBitmap2", "图片下载失败");
					if (isForceReDownload){
						new Thread(new Runnable(){
								@Override
								public void run()
								{
									downloadLocalBitmap(uri,bi);
								}
						}).start();
					}else{
						downloadDiskBitmap(uri,bi,true);
					}
				}

				@Override
				protected void warn(BaseDownloadTask task)
				{
				}

				@Override
				protected void blockComplete(BaseDownloadTask task)
				{
				}

				@Override
				protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes)
				{
				}
			}).start();
	
		
	}


	
	/**
	 * Resumable download into a temp file from FileUtils.getRangFile, guarded per temp path by
	 * canDownloadFile. On a complete read it copies the temp file to the destination chosen by
	 * bi's flags, deletes the temp file and posts what 2; otherwise it posts what 3. If the temp
	 * file is null or already claimed, it returns without posting anything.
	 */
	private void downloadLocalBitmap(String url,BitmapInfo bi)
	{
		//下载大图，支持断点续传
		File target = FileUtils.getRangFile(url);

		//同一文件只允许一个下载任务
		if (target != null)
		{
			boolean runningOne = canDownloadFile(target.getPath(), null);

			if (runningOne)
			{

				InputStream is = null;
				OutputStream output = null;

				boolean flag = false;
				try
				{
					// Append mode keeps bytes from an earlier attempt so the request can resume
					// after them.
					output = new FileOutputStream(target, true);

					long range = 0;

					if (target != null)
					{
						range = target.length();
					}

					// The total saved by a previous attempt. If the file already holds at least
					// that many bytes, it is treated as finished or stale and rewritten from zero.
					long total = FileUtils.getRangTotal(url);

					if (total > 0)
					{
						if (range >= total)
						{
							range = 0;
							IOUtils.closeQuietly(output);
							output = new FileOutputStream(target);
						}

						// Lets callbacks show the resumed percentage before any new bytes arrive.
						ImageHandler.obtainMessage(1, url + "," + total + "," + range).sendToTarget();
					}

					URL url_ = new URL(url);

					HttpURLConnection conn = (HttpURLConnection) url_.openConnection();

					conn.setConnectTimeout(connectTimeout);

					conn.setReadTimeout(readTimeout);

					// Asks for the bytes after the ones on disk; for example, range 1500 sends
					// "bytes=1500-". The server replies 206 for the tail or 200 for the whole
					// body.
					conn.addRequestProperty("range", "bytes=" + range + "-");

					int responseCode = conn.getResponseCode();

					if ((responseCode == HttpURLConnection.HTTP_PARTIAL) || (responseCode == HttpURLConnection.HTTP_OK))
					{
						// A 200 while resuming means the server ignored the range and is sending
						// the whole file, so the partial temp file is discarded and writing starts
						// at zero.
						if (responseCode == HttpURLConnection.HTTP_OK && range > 0)
						{
							FileUtils.deleteRangFile(url);
							target = FileUtils.getRangFile(url);
							range = 0;
							IOUtils.closeQuietly(output);
							output = new FileOutputStream(target);
						}

						is = conn.getInputStream();

						// The content length counts only what is still to come, so the bytes
						// already held are added back. For example, 1500 held plus 8500 sent gives
						// 10000. getContentLength returns -1 when the length is unknown.
						total = conn.getContentLength() + range;

						// Saved so that a later attempt can tell a finished file from a partial
						// one.
						FileUtils.setRangTotal(url, total);

						boolean hasLength = total > 0;

						int progress = 0;

						if (hasLength)
						{
							// Starting percentage; for example, 1500 * 100 / 10000 gives 15.
							progress = (int) (range * 100 / total);
						}

						int read;
						byte[] buffer = new byte[4096];

						while ((read = is.read(buffer)) != -1)
						{
							// Once doFail or doSuccess has removed the URL, the loop stops. The
							// partial file stays for resumption, and flag ends false because read
							// is not -1.
							if (loadlist.containsKey(url))
							{
								output.write(buffer, 0, read);
								range += read;

								if (hasLength)
								{
									int newProgress = (int) (range * 100 / total);

									if (newProgress > progress)
									{

										// Fills any skipped percentages. A jump from 15 to 18
										// posts 16% and 17% of total (1600 and 1700 of 10000), 16
										// ms apart, then the real byte count. Sleeping is
										// acceptable here because this runs on a worker thread.
										for (int t = progress + 1; t < newProgress; t++)
										{
											ImageHandler.obtainMessage(1, url + "," + total + "," + (t * total / 100)).sendToTarget();
											Thread.sleep(16);
										}

										progress = newProgress;

										ImageHandler.obtainMessage(1, url + "," + total + "," + range).sendToTarget();
									}
								}
							}
							else
							{
								break;
							}
						}

						output.flush();

						//只有读完整个流才算下载成功
						flag = read == -1;
					}
				}
				catch (Throwable e)
				{
					flag = false;
					e.printStackTrace();

				}
				finally
				{
					IOUtils.closeQuietly(is);

					IOUtils.closeQuietly(output);
				}

				// Releases the path claim whether or not the read succeeded, before the copy
				// starts.
				removeDownloadFile(target.getPath());

				if (flag)
				{
					FileInputStream fis = null;
					FileOutputStream fos = null;

					boolean copyFile = false;

					try
					{
						fis = new FileInputStream(target);
						// Not originalSD sends the file to the disk cache (MD5 + ".0"). Otherwise
						// a video goes to getVideoPath2 and anything else to getImagePath2.
						if (!bi.originalSD)
						{
							fos = new FileOutputStream(new File(getDiskCachePath(url).url));
						}
						else if (bi.isvideo)
						{
							fos = new FileOutputStream(new File(getVideoPath2(url)));
						}
						else
						{
							fos = new FileOutputStream(new File(getImagePath2(url)));
						}

						int read;
						byte[] buffer = new byte[4096];

						while ((read = fis.read(buffer)) != -1)
						{

							fos.write(buffer, 0, read);
						}

						fos.flush();

						copyFile = true;
					}
					catch (Throwable e)
					{

						copyFile = false;
						e.printStackTrace();
					}
					finally
					{
						IOUtils.closeQuietly(fis);
						IOUtils.closeQuietly(fos);
					}

					//假如拷贝文件成功则删除temp文件
					if (copyFile)
					{
						// Deleting only after a successful copy keeps the downloaded bytes if the
						// copy fails.
						FileUtils.deleteRangFile(url);
						ImageHandler.obtainMessage(2, url).sendToTarget();
					}
					else
					{
						ImageHandler.obtainMessage(3, url).sendToTarget();
					}
				}
				else
				{
					ImageHandler.obtainMessage(3, url).sendToTarget();
				}
			}
		}
	}

	/**
	 * Runs on the main thread. It parses "url,total,range" with Integer.parseInt, and
	 * handleMessage catches any parse exception. Note the argument order passed to onProgress:
	 * range, then total. Pairs without a callback are skipped.
	 */
	private void doProgress(String str)
	{
		String[] values = str.split(",");
		String url = values[0];
		int total = Integer.parseInt(values[1]);
		int range = Integer.parseInt(values[2]);

		BitmapInfo bi = loadlist.get(url);

			if (bi != null)
			{
				List<Pair<ImageView, BitmapCallBack>> imageviews = bi.imageviews;

				for (Pair<ImageView, BitmapCallBack> pcb : imageviews)
				{

					BitmapCallBack callback = pcb.second;
					if (callback != null)
					{
						callback.onProgress(url, range, total);
					}
				}
			}
	}

	/**
	 * For videos, every pair gets onSuccess when it has a callback and is removed. For images,
	 * pairs with callbacks get onSuccess and are removed; the first pair without one fills the
	 * memory cache from disk and passes the rest to doMemoSuccess. The loadlist entry is dropped
	 * at the end in every case.
	 */
	private void doSuccess(String url)
	{
		BitmapInfo bi = loadlist.get(url);

			if (bi != null)
			{
				if (bi.isvideo){
					Iterator<Pair<ImageView, BitmapCallBack>> it = bi.imageviews.iterator();
					while (it.hasNext())
					{
						Pair<ImageView, BitmapCallBack> pcb =  it.next();
						ImageView imageview = pcb.first;
						BitmapCallBack callback = pcb.second;
						if (callback != null)
						{
							callback.onSuccess(url, imageview);
						}
						it.remove();
					}
				}else{
					if (bi.imageviews != null && bi.imageviews.size() > 0)
					{
						Iterator<Pair<ImageView, BitmapCallBack>> it = bi.imageviews.iterator();
						while (it.hasNext())
						{
							Pair<ImageView, BitmapCallBack> pcb =  it.next();
							ImageView imageview = pcb.first;
							BitmapCallBack callback = pcb.second;
							if (callback != null)
							{
								callback.onSuccess(url, imageview);
								it.remove();
							}else{
								Log.e("下载成功","回调问题");
								if (bi.memocache)
								{
									// Filled only when the request asked for memory caching, and
									// under the plain URL, which is the key doMemoSuccess reads
									// when width and height are zero.
									BitmapMemoCache.getInstance().setBitmap(url, BitmapDiskCache.getInstance().getDiskImageBitmap(url));
								}
								// doMemoSuccess serves and removes every remaining view, so the loop ends here.
								doMemoSuccess(url,0);
								break;
							}
						}
					}
				}
			}
			// Removed even when bi was null or views remain, so a later request for the URL starts
			// a fresh entry.
			loadlist.remove(url);
	}

	/**
	 * Shows failId on each view when it is positive, calls onFail on each callback, and empties
	 * the pair list. The entry is then dropped, which also stops any downloadLocalBitmap loop
	 * still reading this URL.
	 */
	private void doFail(String url)
	{
		BitmapInfo bi = loadlist.get(url);
			if (bi != null)
			{
				if (bi.imageviews != null && bi.imageviews.size() > 0)
				{
					Iterator<Pair<ImageView, BitmapCallBack>> it = bi.imageviews.iterator();
					while (it.hasNext())
					{
						Pair<ImageView, BitmapCallBack> pcb =  it.next();
						ImageView imageview = pcb.first;
						BitmapCallBack callback = pcb.second;
						if (imageview != null)
						{
							if (bi.failId > 0)
							{
								imageview.setImageResource(bi.failId);
							}
						}
						if (callback != null)
						{
							callback.onFail(url);
						}

						it.remove();
					} 
				}

			}
		loadlist.remove(url);
	}

	private void doMemoSuccess(String str, int position)
	{

		BitmapInfo bi = loadlist.get(str);

			if (bi != null)
			{

				if (bi.imageviews != null && bi.imageviews.size() > 0)
				{

					Iterator<Pair<ImageView, BitmapCallBack>> it = bi.imageviews.iterator();
					while (it.hasNext())
					{
						Pair<ImageView, BitmapCallBack> pcb =  it.next();
						ImageView imageview = pcb.first;
						BitmapCallBack callback = pcb.second;

						if (isGif(str) && bi.showgif)
						{
							GifDrawable drw = BitmapMemoCache.getInstance().getGifDrawable(str + TAG_PREFFER + position);


							if (imageview != null)
							{
								if (drw != null)
								{
									imageview.setImageDrawable(drw);
								}
								else
								{
									if (bi.failId > 0)
									{
										imageview.setImageResource(bi.failId);
									}
								}
							}

							if (callback != null)
							{
								callback.onSuccess(str, imageview);
							}
						}
						else
						{
							String key = str;

							if (bi.width != 0 && bi.height != 0)
							{
								key = str + "_" + bi.width + "x" + bi.height;
							}

							Bitmap bitmap = BitmapMemoCache.getInstance().getBitmap(key);

							if (imageview != null)
							{
								if (bitmap != null)
								{
									imageview.setImageBitmap(bitmap);
								}
								else
								{
									if (bi.failId > 0)
									{
										imageview.setImageResource(bi.failId);
									}
								}
							}

							if (callback != null)
							{
								callback.onSuccess(str, imageview);
							}
						}

						//删除
						it.remove();
					}
				}


				// Every loop pass removes its pair, and a null list also passes this test, so the
				// entry is dropped whenever bi exists.
				if (bi.imageviews == null || bi.imageviews.size() == 0)
				{

					loadlist.remove(str);

				}

			}
	}

	/**
	 * An http URL maps to PATH + uid + "/gif" or "/image", the folder is created on demand, and
	 * the name is the first 10 hex digits of the MD5 plus the text from the last ".". The gif test
	 * is case-sensitive. Non-http input is returned unchanged.
	 */
	public String getImagePath2(String url)
	{
		if (StringUtils.isNotEmpty(url))
		{
			if (url.startsWith("http"))
			{
				String filePath;
				if (url.endsWith("gif"))
				{
					filePath = ContentValue.PATH + ValueUtils.getUid() + File.separator + "gif";
				}
				else
				{
					filePath = ContentValue.PATH + ValueUtils.getUid() + File.separator + "image";
				}

				File fd = new File(filePath);

				if (!fd.isDirectory())
				{
					fd.mkdirs();
				}

				String fileName = MD5.GetMD5Code(url).substring(0, 10) + url.substring(url.lastIndexOf("."));
				url = filePath + File.separator + fileName;
			}
		}
		return url;
	}

	/**
	 * Uses the same folders as getImagePath2, but the suffix comes from FileUtils.getPathType.
	 * Returns null for empty input. A non-http URL is returned as pi.url with filePath and
	 * fileName left unset.
	 */
	public PathInfo getImagePath(String url)
	{
		if (StringUtils.isNotEmpty(url))
		{
			PathInfo pi = new PathInfo();
			if (url.startsWith("http"))
			{

				if (url.endsWith("gif"))
				{
					pi.filePath = ContentValue.PATH + ValueUtils.getUid() + File.separator + "gif";
				}
				else
				{
					pi.filePath = ContentValue.PATH + ValueUtils.getUid() + File.separator + "image";
				}

				File fd = new File(pi.filePath);

				if (!fd.isDirectory())
				{
					fd.mkdirs();
				}

				pi.fileName = MD5.GetMD5Code(url).substring(0, 10) + FileUtils.getPathType(url);
				pi.url = pi.filePath + File.separator + pi.fileName;

			}else{
				pi.url=url;
			}

			return pi;
		}

		return null;

	}
	
	
	/**
	 * Uses the same naming as getDiskCachePath (full MD5 + "." + DISK_CACHE_INDEX) but only for
	 * http URLs, otherwise null. It does not check that the file exists.
	 */
	public File getBitmapFileFromDiskCache(String url)
	{
		if (StringUtils.isNotEmpty(url))
		{
			if (url.startsWith("http"))
			{
				String filePath;

					filePath = ContentValue.PATH + "diskcache";

				File fd = new File(filePath);

				if (!fd.isDirectory())
				{
					fd.mkdirs();
				}

				String fileName = MD5.GetMD5Code(url);
				File file = new File(filePath + File.separator + fileName + "." + DISK_CACHE_INDEX);

				return file;
			}
		}
		return null;
	}
	
	/**
	 *磁盘缓存路径获取
	 */
	public PathInfo getDiskCachePath(String url)
	{
		// No empty or http check: any string, including a local path, is hashed into a name such
		// as "<md5>.0" inside PATH + "diskcache".
		PathInfo pi = new PathInfo();

			pi.filePath = ContentValue.PATH + "diskcache";

			File fd = new File(pi.filePath);

			if (!fd.isDirectory())
			{
				fd.mkdirs();
			}

			pi.fileName = MD5.GetMD5Code(url) + "."+DISK_CACHE_INDEX;
			pi.url = pi.filePath + File.separator + pi.fileName;
		return pi;

	}


	/**
	 * For local paths containing "_temp", removes everything from "_temp" up to the final
	 * extension and uses that path if the file exists and is not empty. For example,
	 * "/s/a_temp123.jpg" becomes "/s/a.jpg"; anything else is returned unchanged.
	 */
	public String getOriginalImagePath(String url)
	{
		if (StringUtils.isNotEmpty(url))
		{
			if (!url.startsWith("http"))
			{

				String tag = "_temp";
				int index = url.indexOf(tag);

				if (index != -1)
				{
					String or_url1 = url.substring(0, index);
					String or_url2 = url.substring(url.lastIndexOf("."));

					File file = new File(or_url1 + or_url2);

					if (file.exists() && file.length() > 0)
					{
						url = or_url1 + or_url2;
					}
				}
			}
		}
		return url;
	}

	public boolean isGif(String url)
	{
		if (StringUtils.isNotEmpty(url))
		{
			if (url.toLowerCase().startsWith("http"))
			{

				File file = new File(getImagePath(url).url);
				if (file.exists() && file.length() > 0)
				{

					String type = FileUtils.getFileTypeSuffix(file.getPath());

					if (StringUtils.isNotEmpty(type))
					{

						return type.toLowerCase().equals("gif");
					}
					else
					{
						return url.toLowerCase().endsWith(".gif");
					}
						
				}else{
					
					File fileDisk=getBitmapFileFromDiskCache(url);

					if (fileDisk!=null && fileDisk.exists() && fileDisk.length() > 0)
					{

						String type = FileUtils.getFileTypeSuffix(fileDisk.getPath());

						if (StringUtils.isNotEmpty(type))
						{

							return type.toLowerCase().equals("gif");
						}
						else
						{
							return url.toLowerCase().endsWith(".gif");
						}

					}else{
						return url.toLowerCase().endsWith(".gif");
					}
				}

			}
			else
			{

				if (url.startsWith("gif://"))
				{
					return true;
				}
				else
				{
					String type = FileUtils.getFileTypeSuffix(url);

					if (StringUtils.isNotEmpty(type))
					{
						return type.toLowerCase().equals("gif");
					}
					else
					{
						return url.toLowerCase().endsWith(".gif");
					}
				}
			}
		}
		else
		{
			return false;
		}
	}

	public boolean isVideo(String url)
	{
		if (StringUtils.isNotEmpty(url))
		{
			// Only the ".mp4" suffix counts, in any letter case.
			return url.toLowerCase().endsWith(".mp4");
		}
		else
		{
			return false;
		}
	}

	public String getVideoPath2(String url)
	{
		if (StringUtils.isNotEmpty(url))
		{
			if (url.startsWith("http"))
			{
				String cacheUrl = ContentValue.VIDEO_PATH;

				File file = new File(cacheUrl);

				if (!file.isDirectory())
				{
					file.mkdirs();
				}

				url = cacheUrl + "/" + url.substring(url.lastIndexOf("/") + 1, url.length());
			}
		}

		return url;
	}

	public PathInfo getVideoPath(String url)
	{
		// The PathInfo form of getVideoPath2: null for empty input, and the input itself as pi.url
		// for non-http values.
		if (StringUtils.isNotEmpty(url))
		{
			PathInfo pi=new PathInfo();
			if (url.startsWith("http"))
			{

				File file = new File(ContentValue.VIDEO_PATH);

				if (!file.isDirectory())
				{
					file.mkdirs();
				}

				pi.filePath = ContentValue.VIDEO_PATH;
				pi.fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
				pi.url=pi.filePath+File.separator+pi.fileName;
				
				
			}else{
				
				pi.url=url;
			}
			
			return pi;
		}

		return null;
	}

	/**
	 * 图片是否是长图
	 **/
	public boolean isLong(String url, int width, int height)
	{
		// A GIF is never treated as long. Missing dimensions are read from the downloaded image,
		// then the disk-cache file, or from a local path. If none of these is found, the zeros go
		// on to ImageUtils.showTag, which makes the decision.
		if (isGif(url))
		{
			return false;
		}

		if (width == 0 || height == 0)
		{
			if (url.startsWith("http"))
			{

				File file = new File(getImagePath(url).url);

				if (file.exists() && file.length() >= 1)
				{
					int[] size = ImageUtils.getImageSize(file.getPath());
					width = size[0];
					height = size[1];
				}else{

					File fileDisk=getBitmapFileFromDiskCache(url);

					if (fileDisk!=null && fileDisk.exists() && fileDisk.length() > 0)
					{
						int[] size = ImageUtils.getImageSize(fileDisk.getPath());
						width = size[0];
						height = size[1];
					}
				}
			}
			else
			{
				int[] size = ImageUtils.getImageSize(url);
				width = size[0];
				height = size[1];
			}
		}

		return ImageUtils.showTag(width, height);
	}

	/**
	 * Non-zero dimensions passed in are trusted. Missing ones are measured the same way as in
	 * isLong, but only when the URL is non-empty.
	 */
	public boolean isBig(String url, int width, int height, float ceshi_1, float ceshi_2, float ceshi_3)
	{

		if (isGif(url))
		{
			return false;
		}

		if (width == 0 || height == 0)
		{

			if (StringUtils.isNotEmpty(url))
			{
				if (url.startsWith("http"))
				{

					File file = new File(getImagePath(url).url);

					if (file.exists() && file.length() >= 1)
					{
						int[] size = ImageUtils.getImageSize(file.getPath());
						width = size[0];
						height = size[1];
					}else{

						File fileDisk=getBitmapFileFromDiskCache(url);

						if (fileDisk!=null && fileDisk.exists() && fileDisk.length() > 0)
						{
							int[] size = ImageUtils.getImageSize(fileDisk.getPath());
							width = size[0];
							height = size[1];
						}
					}
				}
				else
				{
					int[] size = ImageUtils.getImageSize(url);
					width = size[0];
					height = size[1];
				}
			}
		}

		int px = width;
		int py = height;

		// With either side at 0 the product is 0, so only images over 4000 x 4000 = 16,000,000
		// pixels count. For example, 5000 x 4000 = 20,000,000 is true and exactly 4000 x 4000 is
		// false.
		if (px > 0 || py > 0)
		{
			if (px * py > 4000 * 4000)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Scans three MediaStore queries: all images newest first, videos, and the 100 newest images.
	 * From them it builds albums keyed by bucket name, each with a cover path, a display label and
	 * a count. The results are written as four parallel comma-joined strings. On an exception the
	 * fields keep their previous values.
	 */
	public void createPhotoList(boolean isSelectVideoPhoto)
	{

		try
		{
			List<String> photoList = new ArrayList<String>();
			Map<String, String> picMap = new HashMap<String, String>();
			Map<String, String> dirMap = new HashMap<String, String>();
			Map<String, Integer> countMap = new HashMap<String, Integer>();

			String[] projection = {BaseColumns._ID, MediaStore.Images.Media.DATA, Media.BUCKET_DISPLAY_NAME};
			Cursor cursor = PhoneApplication.getInstance().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_id desc");
			while (cursor.moveToNext())
			{

				String pic = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				String dirName = cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME));

				if (StringUtils.isNotEmpty(pic))
				{
					File file = new File(pic);
					if (file.exists())
					{
						if (file.length() > 0)
						{
							//过滤psd图片
							if(!"psd".equals( FileUtils.getFileTypeSuffix(file.getPath()))) {
								// Rows come in descending _id order, so the first file seen for a
								// bucket, which becomes its cover, is the most recently added one.
								// Empty files, missing files and psd files are never counted.
								if (!photoList.contains(dirName))
								{
									photoList.add(dirName);
									picMap.put(dirName, pic);

									// The label comes from the parent folder, not the bucket. For
									// example, "/sdcard/DCIM/Camera/x.jpg" gives "Camera", which
									// is shown as "相机".
									String picFile = pic.substring(0, pic.lastIndexOf("/"));

									File imageFile = new File(picFile);
									String displayName = imageFile.getName();

									if ("Camera".equals(displayName))
									{
										displayName = "相机";
									}

									dirMap.put(dirName, displayName);
								}
								if (countMap.containsKey(dirName))
								{
									countMap.put(dirName, countMap.get(dirName) + 1);
								}
								else
								{
									countMap.put(dirName, 1);
								}
							}
						}
					}
				}
			}

			if (cursor != null)
			{
				cursor.close();
			}

			// Moves the "Camera" bucket to the front. Collections.sort is stable, so the other
			// albums keep their query order.
			Collections.sort(photoList, new Comparator<String>(){
					@Override
					public int compare(String str1, String str2)
					{
						if ("Camera".equals(str1))
						{
							return -1;
						}
						else if ("Camera".equals(str2))
						{
							return 1;
						}
						else
						{
							return 0;
						}
					}
				});

			//视频
			String vLastModPic = "";
			long vLastMod = 0; 

			// MediaStore.Images.Media.DATA is the "_data" column, which the video table also has.
			Cursor videoCursor = PhoneApplication.getInstance().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.DATA + " is not null", null, BaseColumns._ID + " desc");
			while (videoCursor.moveToNext())
			{

				String pic = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Images.Media.DATA));
				if (StringUtils.isNotEmpty(pic))
				{

					File temp = new File(pic);
					if (temp.exists())
					{
						if (temp.length() > 0)
						{

							//过滤.mp4不是的异常情况
							if (!BitmapLoader.getInstance().isVideo(pic))
								continue;

							String displayName = "本地视频";
							String dirName = "id10000_videophoto";

							if (!photoList.contains(dirName))
							{
								// Inserted at index 0. The recent-photos album added later also
								// goes to index 0, so the final order is recent, videos, Camera,
								// then the others.
								photoList.add(0, dirName);
								picMap.put(dirName, pic);
								dirMap.put(dirName, displayName);
							}
							if (countMap.containsKey(dirName))
							{
								countMap.put(dirName, countMap.get(dirName) + 1);
							}
							else
							{
								countMap.put(dirName, 1);
							}

							//过滤出最后一张视频的位置
							long mod = temp.lastModified();
							if (mod > vLastMod)
							{
								vLastMod = mod;
								vLastModPic = pic;
							}
						}
					}

				}
			}

			if (videoCursor != null)
			{
				videoCursor.close();
			}


			//100张图片的信息
			Cursor recentCursor = PhoneApplication.getInstance().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data is not null", null, "_id desc limit 100");

			long lastModifiyed = 0;
			String lastModifiedPic = "";
			while (recentCursor.moveToNext())
			{	
				
				//双重防护，防止部分相册bucket_display_name字段为空导致没有封面
				String pic = recentCursor.getString(recentCursor.getColumnIndex(MediaStore.Images.Media.DATA));
				if (StringUtils.isNotEmpty(pic))
				{

					File file = new File(pic);
					if (file.exists())
					{
						if (file.length() > 0)
						{//过滤psd图片
							if(!"psd".equals( FileUtils.getFileTypeSuffix(file.getPath()))) {
								String displayName = "最近照片";
								String dirName = "id10000_lastestphoto";
								if (!photoList.contains(dirName))
								{
									photoList.add(0, dirName);
									picMap.put(dirName, pic);
									dirMap.put(dirName, displayName);
								}
								if (countMap.containsKey(dirName))
								{
									countMap.put(dirName, countMap.get(dirName) + 1);
								}
								else
								{
									countMap.put(dirName, 1);
								}

								//过滤出最后一张图片位置
								long mod = file.lastModified();
								if (mod > lastModifiyed)
								{
									lastModifiyed = mod;
									lastModifiedPic = pic;
								}
							}
						}
					}
				}
			}

			if (recentCursor != null)
			{
				recentCursor.close();
			}

			// Only when videos are being offered and the newest video is newer than the newest
			// image does the video become the recent album's cover.
			if (isSelectVideoPhoto && vLastMod > lastModifiyed && StringUtils.isNotEmpty(vLastModPic))
			{
				picMap.put("id10000_lastestphoto", vLastModPic);
			}
			else
			{
				if (StringUtils.isNotEmpty(lastModifiedPic))
				{
					picMap.put("id10000_lastestphoto", lastModifiedPic);
				}
			}

			StringBuffer photoListStr = new StringBuffer();
			StringBuffer picMapStr = new StringBuffer();
			StringBuffer dirMapStr = new StringBuffer();
			StringBuffer countMapstr = new StringBuffer();	

			// All four strings are built in the same loop, so entry i of each describes the same
			// album and the caller can split them back in step.
			for (int i = 0; i < photoList.size(); i++)
			{

				String tempS = photoList.get(i);
				if (StringUtils.isNotEmpty(tempS))
				{
					if (i == 0)
					{
						photoListStr.append(tempS);

						picMapStr.append(picMap.get(tempS));

						dirMapStr.append(dirMap.get(tempS));

						countMapstr.append(countMap.get(tempS) + "");
					}
					else
					{
						photoListStr.append("," + tempS);

						picMapStr.append("," + picMap.get(tempS));

						dirMapStr.append("," + dirMap.get(tempS));

						countMapstr.append("," + countMap.get(tempS));
					}
				}
			}

			// The fields are assigned only after every query and join has finished.
			listString = photoListStr.toString();
			picMapString = picMapStr.toString();
			dirMapString = dirMapStr.toString();
			countMapString = countMapstr.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Five worker threads, used by displayHttpBitmap for disk lookups and to start downloads.
	 */
	public Executor executor = Executors.newFixedThreadPool(5);

	//用于设置imageview背景及回调
	public Handler ImageHandler = new Handler(Looper.getMainLooper()){

		// Runs on the main looper, so view and callback work happens on the UI thread. obj is
		// always the URL or the progress string. Exceptions are printed and swallowed so one bad
		// message does not stop later ones.
		@Override
		public void handleMessage(Message msg)
		{
			try
			{	
				String str = (String) msg.obj;
				switch (msg.what)
				{
					case 1:
						doProgress(str);
						break;
					case 2:
						doSuccess(str);
						break;
					case 3:
						doFail(str);
						break;
					case 4:
						// The position sent by HttpRunnable, used for the GIF cache key.
						int position = msg.arg1;
						doMemoSuccess(str, position);
						break;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	/**
	 * Checks and claims the key under the map's lock, so two callers cannot both get true for the
	 * same path. A claimed key stays taken until removeDownloadFile is called; the listener stored
	 * with it may be null.
	 */
	public static boolean canDownloadFile(String url, FileDownloadListener listener)
	{
		boolean flag = true;

		if (downloadFileList != null)
		{
			synchronized (downloadFileList)
			{
				if (downloadFileList.containsKey(url))
				{

					flag = false;

				}
				else
				{
					downloadFileList.put(url, listener);
				}
			}
		}
		return flag;
	}

	/**
	 * Releases a claim made by canDownloadFile so the path can be downloaded again.
	 */
	public static void removeDownloadFile(String url)
	{
		if (downloadFileList != null)
		{
			downloadFileList.remove(url);
		}
	}


}
