/*
 * Download progress, the local path on success, or a failure message.
 */
package com.raldera.listener;

/**
 * 文件下载回调
 */
public interface FileDownloadListener {

    void onLoading(int soFarBytes, int totalBytes);

    void onSuccess(String path);

    void onFailure(String msg);
}
