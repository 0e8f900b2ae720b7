package com.raldera.frame.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 断点续传的临时文件与文件类型判断
 */
public class FileUtils {

    /**
     * The partial file of a resumable download of url, under ContentValue.DOWNLOAD_PATH_TEM.
     */
    public static File getRangFile(String url) {
        File dir = new File(ContentValue.DOWNLOAD_PATH_TEM);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new File(dir, MD5.GetMD5Code(url) + ".tmp");
    }

    /**
     * The full size recorded for url's download, 0 when unknown.
     */
    public static long getRangTotal(String url) {
        return ValueUtils.getPrefsLong(rangKey(url), 0);
    }

    public static void setRangTotal(String url, long total) {
        ValueUtils.setPrefsLong(rangKey(url), total);
    }

    public static void deleteRangFile(String url) {
        getRangFile(url).delete();
        ValueUtils.setPrefsLong(rangKey(url), 0);
    }

    private static String rangKey(String url) {
        return "rang_" + MD5.GetMD5Code(url);
    }

    /**
     * The url's file suffix with its dot, e.g. ".jpg" for "http://a/b.jpg?x=1"; "" without one.
     */
    public static String getPathType(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    /**
     * The file's type read from its first bytes: "jpg", "png", "gif", "bmp", "webp" or "psd".
     * Unknown or unreadable files give "".
     */
    public static String getFileTypeSuffix(String path) {
        byte[] head = new byte[12];
        int read;
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            read = is.read(head);
        } catch (IOException e) {
            return "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (read >= 3 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8 && (head[2] & 0xff) == 0xFF) {
            return "jpg";
        }
        if (read >= 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        if (read >= 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return "gif";
        }
        if (read >= 4 && head[0] == '8' && head[1] == 'B' && head[2] == 'P' && head[3] == 'S') {
            return "psd";
        }
        if (read >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return "webp";
        }
        if (read >= 2 && head[0] == 'B' && head[1] == 'M') {
            return "bmp";
        }
        return "";
    }
}
