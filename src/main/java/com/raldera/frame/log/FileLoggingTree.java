/*
 * Sends each Timber log both to logcat and to a per-day text file. Every call opens the day's file
 * in append mode, writes one line and closes it again, so no stream or date state is kept between
 * calls. The method is synchronized, so lines from different threads never interleave in the file.
 */
package com.raldera.frame.log;

import android.util.Log;

import com.raldera.frame.common.ContentValue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Timber日志：输出到logcat，并按天追加到 ContentValue.LOG_PATH 下的文件（如 2024-05-01.log）
 */
public class FileLoggingTree extends Timber.DebugTree {

    @Override
    protected synchronized void log(int priority, String tag, String message, Throwable t) {
        // Logcat gets the line before any file work, so it still appears when the file write
        // fails.
        super.log(priority, tag, message, t);
        File dir = new File(ContentValue.LOG_PATH);
        if (!dir.isDirectory()) {
            // Checked on every call, so the directory is recreated if deleted. If mkdirs fails,
            // the FileWriter below throws and is caught.
            dir.mkdirs();
        }
        // One Date feeds both formats, so a line written at midnight goes into the file named for
        // its own timestamp.
        Date now = new Date();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(now);
        FileWriter writer = null;
        try {
            // Append mode: each day's lines accumulate in one file, and a new day starts a new
            // file.
            writer = new FileWriter(new File(dir, day + ".log"), true);
            // A line looks like "13:05:02.123 D/Main: text". The Throwable is not written
            // separately.
            writer.write(time + " " + priorityName(priority) + "/" + tag + ": " + message + "\n");
        } catch (IOException e) {
            Log.e("FileLoggingTree", "log file not written", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Maps Android log levels to logcat's single letters. ASSERT and any unknown value both give
     * "A".
     */
    private static String priorityName(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            default:
                return "A";
        }
    }
}
