/*
 * Names an image format by matching the file's first bytes against fixed signatures. The file is
 * read once, closed, and the bytes are then tested one signature at a time.
 */
package com.raldera.frame.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件类型判断
 */
public class FileUtils {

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
            // One read may return fewer than 12 bytes. Each check tests read first, so a short
            // file matches only signatures it fully holds, and an empty file gives -1 and matches
            // none.
            read = is.read(head);
        } catch (IOException e) {
            return "";
        } finally {
            // The finally block runs on the error path too, after return "" is chosen.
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
        // Bytes 4 to 7 are not compared, so only the outer eight bytes decide this match.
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
