package org.solsalin.entity;

/**
 * A file to upload: its local path, and the net path the upload returns.
 */
public class FileEntity {
    private int progress;
    private long guid;
    private String localpath;
    private String netpath;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public String getLocalpath() {
        return localpath;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    public String getNetpath() {
        return netpath;
    }

    public void setNetpath(String netpath) {
        this.netpath = netpath;
    }
}
