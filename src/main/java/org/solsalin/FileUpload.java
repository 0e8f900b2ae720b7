/*
 * Static bindings to the kclient native library, which is loaded when the class initializes. A
 * callback receives upload events, the file server and HTTPS choice are passed in, and the two
 * upload calls each return an int.
 */
package org.solsalin;

public class FileUpload {

	/**
	 * Upload events; data is comma-separated text (see FileUdp).
	 */
	public interface ICallBack {
		void UploadFileCallback(int cmd, String jsonData);
	}

	static {
		System.loadLibrary("kclient");
	}

	public static native void setCallBack(FileUpload.ICallBack callBack);

	public static native void SetFileServer(String server);

	public static native void SetUseHttps(boolean useHttps);

	public static native int AtUploadFile(String key, String path, int appProject, int fileType, int flag);

	public static native int AtLogUploadFile(String key, String path, int appProject, int fileType, int flag);
}
