package org.solsalin;

/**
 * The library's own log; its lines reach Logging.log.
 */
public class ClientLog {
	private static ClientLog clientLog;

	static {
		System.loadLibrary("kclient");
	}

	private static native void nativeSetLogLevel(int level);

	public static ClientLog get() {
		if (clientLog == null) {
			clientLog = new ClientLog();
		}
		return clientLog;
	}

	/**
	 * Turns the library's logging on, from info level up.
	 */
	public void Logging() {
		nativeSetLogLevel(Logging.LS_INFO);
	}
}
