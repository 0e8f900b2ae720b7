/*
 * Sends each message to logcat and, when one is registered, to a single LogSink; d, i, w and e
 * only choose the severity.
 */
package org.solsalin;

import android.util.Log;

public class Logging {

	private static LogSink logSink = null;
	public static final int LS_VERBOSE = 1;
	public static final int LS_INFO = 2;
	public static final int LS_WARNING = 3;
	public static final int LS_ERROR = 4;
	public static final int LS_SENSITIVE = 0;

	public static interface LogSink {
		public void log(int severity, String msg);
	}

	public static synchronized void registerLogSink(LogSink logs) {
		logSink = logs;
	}

	public static void log(int severity, String msg) {
		// Logcat always gets info level with a fixed tag, so severity reaches only the sink.
		Log.i("kclient", msg);
		LogSink sink = logSink;
		if (sink != null) {
			sink.log(severity, msg);
		}
	}

	public static void d(String msg) {
		log(LS_VERBOSE, msg);
	}

	public static void i(String msg) {
		log(LS_INFO, msg);
	}

	public static void e(String msg) {
		log(LS_ERROR, msg);
	}

	public static void w(String msg) {
		log(LS_WARNING, msg);
	}

}
