package org.solsalin.inface;

/**
 * Upload events. Every method does nothing, so each caller overrides only those it needs.
 */
public class FileCallbackInterFace {
    /**
     * Last percentage reported, so a lower one is not reported again.
     */
    public int progress;

    public void progress(int value) {
    }

    public void success(String dir) {
    }

    public void success() {
    }

    public void fail() {
    }

    public void fail(int code, String msg) {
    }

    public void position(int index) {
    }
}
