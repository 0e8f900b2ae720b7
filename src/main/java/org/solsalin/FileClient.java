/*
 * Wraps the native file upload calls: an upload takes a file path, a server URI and an Observer
 * that receives progress and then a final code with a JSON response string. uploadFile returns an
 * int, while uploadFileWithId returns nothing and so gives the caller no value to pass to cancel.
 */
package org.solsalin;

public class FileClient {
	public interface Observer {
		public static final int FILE_CODE_OK = 0;
		public static final int FILE_CONNECT_ERRPR = 1;
		public static final int FILE_OPEN_ERRPR = 2;
		public static final int FILE_TIMEOUT = 3;
		public static final int FILE_SIZE_ERROR = 4;
		public static final int FILE_SERVER_ERROR = 5;
		public static final int FILE_CANCEL = 6;

		void onProgress(int uploaded, int total, int speed);

		void onFinish(int resCode, String respJsonInfo);
	}

	static {
		System.loadLibrary("kclient");
	}

	private native static int nativeUploadFile(String filePath,
			FileClient.Observer observer, String serverUri);

	private native static void nativeUploadFileWithId(int type,
			String filePath, FileClient.Observer observer, String serverUri);

	private native static void nativeCancel(int reqId);

	public static int uploadFile(String filePath, FileClient.Observer observer,
			String serverUri) {
		return nativeUploadFile(filePath, observer, serverUri);
	}

	public static void uploadFileWithId(int type, String filePath,
			FileClient.Observer observer, String serverUri) {
		nativeUploadFileWithId(type, filePath, observer, serverUri);
	}

	public static void cancel(int reqId) {
		nativeCancel(reqId);
	}

	private native static void nativeSetServerAddr(String addr);

	/**
	 * The class has no instance state, so this call has the same effect on any instance, including
	 * a freshly constructed one.
	 */
	public void setServerAddr(String addr) {
		nativeSetServerAddr(addr);
	}

}
