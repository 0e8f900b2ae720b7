package org.solsalin;

public class IMClient {
	private static final String TAG = "IMClient";

	/**
	 * Events of the pushed IM channel, delivered on the main thread.
	 */
	public interface Observer {
		/**
		 * 0 connected, 1 connection lost, 2 login refused: the token is no longer valid.
		 */
		void onNetStat(int stat);

		/**
		 * One pushed message (JSON).
		 */
		void onMessage(String message);

		void onResponce(int cmd, int state, String responce);

		/**
		 * The same account logged in on another device; this session has ended.
		 */
		void onOtherLogin(String responce);
	}

	private final long nativeApi;
	private final long nativeObserver;

	private static native long nativeCreateObserver(IMClient.Observer observer);

	private static native long nativeCreateClient(long nativeObserver);

	private static native void nativeLogin(long nativeApi, String loginJson);

	private static native void nativeLogout(long nativeApi);

	static {
		System.loadLibrary("kclient");
	}

	public IMClient(IMClient.Observer observer) {
		nativeObserver = nativeCreateObserver(observer);
		nativeApi = nativeCreateClient(nativeObserver);
		if (nativeApi == 0) {
			throw new RuntimeException("Failed to initialize IMClient!");
		}
	}

	/**
	 * Connects with the token JSON and keeps the channel open until logout.
	 */
	public void login(String loginJson) {
		nativeLogin(nativeApi, loginJson);
	}

	/**
	 * Closes the channel; the observer hears nothing more.
	 */
	public void logout() {
		nativeLogout(nativeApi);
	}
}
