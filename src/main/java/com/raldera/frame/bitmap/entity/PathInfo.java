package com.raldera.frame.bitmap.entity;

/**
 * Where a downloaded file goes: its folder, its name, and url = folder + separator + name (or
 * the address itself when it is already local).
 */
public class PathInfo {

    public String filePath;
    public String fileName;
    public String url;
}
