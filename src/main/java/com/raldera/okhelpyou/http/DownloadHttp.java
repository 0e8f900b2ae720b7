/*
 * Downloads a file from a URL into a local folder through the FileDownloader library and reports
 * progress, success or failure to a FileDownloadListener. getFilePath picks the folder from
 * infoId, creates it if it is missing, and takes the file name from the text after the last slash
 * of the URL. downloadFile then starts a task that writes to that path. A failed first attempt is
 * started again once with isRetry set, and only the second failure reaches the listener.
 */
package com.raldera.okhelpyou.http;

import android.util.Log;

import com.raldera.frame.bitmap.entity.PathInfo;
import com.raldera.frame.common.ContentValue;
import com.raldera.frame.common.StringUtils;
import com.raldera.listener.FileDownloadListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class DownloadHttp {

    /**
     * Lazily created shared instance: the first get() builds it and later calls return the same
     * object.
     */
    private static DownloadHttp http;

    public static DownloadHttp get() {
        if (http == null) {
            http = new DownloadHttp();
        }
        return http;
    }

    public PathInfo getFilePath(String url, int infoId) {
        if (StringUtils.isNotEmpty(url)) {
            File file;
            PathInfo info = new PathInfo();
            // infoId 0, 2 and 3 each select a ContentValue folder, and mkdirs runs only when that
            // folder is not already a directory.
            if (infoId == 0) {
                file = new File(ContentValue.DOWNLOAD_PATH);
                if (!file.isDirectory()) {
                    file.mkdirs();
                }
                info.filePath = ContentValue.DOWNLOAD_PATH;
            } else if (infoId == 2) {
                file = new File(ContentValue.VIDEO_PATH);
                if (!file.isDirectory()) {
                    file.mkdirs();
                }
                info.filePath = ContentValue.VIDEO_PATH;
            } else if (infoId == 3) {
                file = new File(ContentValue.RECORD_PATH);
                if (!file.isDirectory()) {
                    file.mkdirs();
                }
                info.filePath = ContentValue.RECORD_PATH;
            }
            // For "a/b/c.mp4" the last slash gives fileName "c.mp4". With no slash, lastIndexOf
            // returns -1, so the whole url becomes the name.
            info.fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            // The url field here holds the local destination (folder, separator, then file name),
            // and downloadFile passes it to setPath.
            info.url = info.filePath + File.separator + info.fileName;
            return info;
        }
        return null;
    }

    /**
     * Starts the first attempt with isRetry false and returns the int that FileDownloader's
     * start() gives back for that task.
     */
    public int downloadFile(String url, int infoId, FileDownloadListener listener) {
        return downloadFile(false, infoId, url, listener);
    }

    /**
     * setForceReDownload is always false here. isRetry only marks whether this call is
     * the single retry.
     */
    public int downloadFile(final boolean isRetry, final int infoId, final String url, final FileDownloadListener listener) {
        Log.e("downloadFile", "下载文件" + url);
        // pathInfo.url is read directly, so the url must pass getFilePath's non-empty check.
        final PathInfo pathInfo = getFilePath(url, infoId);
        return FileDownloader.getImpl().create(url)
                .setPath(pathInfo.url)
                .setForceReDownload(false)
                .setListener(new com.liulishuo.filedownloader.FileDownloadListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        listener.onLoading(soFarBytes, totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.e("downloadFile", "文件下载成功" + task.getPath());
                        // Hands back the local path of the finished file, which is the destination
                        // built by getFilePath.
                        listener.onSuccess(task.getPath());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.e("downloadFile", "文件下载失败" + task.getPath());
                        // 首次失败时再重试一次
                        if (isRetry) {
                            // Only the retry's failure reaches the listener, carrying the
                            // throwable's message.
                            listener.onFailure(e.getMessage());
                        } else {
                            // The retry builds a fresh task for the same url and folder with
                            // isRetry true, and its task id is not returned to the original
                            // caller.
                            downloadFile(true, infoId, url, listener);
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {

                    }
                }).start();
    }

}
