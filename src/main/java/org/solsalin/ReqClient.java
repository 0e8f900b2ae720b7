/*
 * Wraps one native request client, which is created from a native observer that forwards responses
 * to the Java Observer. Every request, cancel, keep-alive and address call passes the stored
 * client handle. dispose releases the two native objects in the reverse of their creation order.
 */
package org.solsalin;

public class ReqClient {
	private static final String TAG = "ReqClient";

	public interface Observer {
		public static final int RES_CODE_OK = 0;
		public static final int RES_CODE_PARAM_ERROR = 1;
		public static final int RES_CODE_TIMEOUT = 2;
		public static final int RES_CODE_UNKNOW = 3;
		public static final int RES_CODE_HTTP_ERROR = 4;

		void onResponce(int resId, int respCode, String data);
	}

	/**
	 * Both handles are set once in the constructor and are never reset, so calls made after
	 * dispose still pass the released values to native.
	 */
	private final long nativeApi;
	private final long nativeObserver;

	private static native long nativeCreateObserver(ReqClient.Observer observer);

	private static native void nativeFreeObserver(long nativeObserver);

	private static native long nativeCreateClient(long nativeObserver);

	private static native void nativeFreeClient(long nativeApi);

	private static native void nativeSetServerAddr(long nativeApi,
			String serverUri);

	private static native void nativeSetConfigServerAddr(long nativeApi,
			String configServerUri, int port);

	private static native int nativeRequest(long nativeApi, int type,
			String uri, String data);

	private static native void nativeCancel(long nativeApi, int reqId);

	private static native void nativeKeepAlive(long nativeApi);

	static {
		System.loadLibrary("kclient");
	}

	public ReqClient(ReqClient.Observer observer) {
		// The observer is created first because the client is built from its handle.
		nativeObserver = nativeCreateObserver(observer);
		nativeApi = nativeCreateClient(nativeObserver);
		// Only a zero client handle counts as failure, and it surfaces as a RuntimeException from
		// the constructor.
		if (nativeApi == 0) {
			throw new RuntimeException("Failed to initialize ReqClient!");
		}
	}

	public void dispose() {
		// The client is released before the observer whose handle it was created with.
		nativeFreeClient(nativeApi);
		nativeFreeObserver(nativeObserver);
	}

	public void setServerAddr(String addr) {
		nativeSetServerAddr(nativeApi, addr);
	}

	public void setConfigServerAddr(String addr, int port) {
		nativeSetConfigServerAddr(nativeApi, addr, port);
	}

	public void keepAlive() {
		nativeKeepAlive(nativeApi);
	}

	public int request(String cmd, String data) {
		// This two-argument form always sends request type 0.
		return nativeRequest(nativeApi, 0, cmd, data);
	}

	public int request(int type, String cmd, String data) {
		return nativeRequest(nativeApi, type, cmd, data);
	}

	public void cancel(int requestId) {
		nativeCancel(nativeApi, requestId);
	}

}
