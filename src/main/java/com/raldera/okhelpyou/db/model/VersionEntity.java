/*
 * Holds a version-check reply behind getters only. The class never assigns its fields, so they
 * stay null or 0 until they are filled from outside.
 */
package com.raldera.okhelpyou.db.model;

/**
 * 版本更新接口返回; is_renewal 1 means the update is forced.
 */
public class VersionEntity {
    private String version;
    private String content;
    private String url;
    private int is_renewal;

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getIs_renewal() {
        return is_renewal;
    }
}
