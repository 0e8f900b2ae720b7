/*
 * Holds fixed AT_ string constants and passes the environment, project, cookie, user id and user
 * agent settings to the native client library; the private constructor prevents instances.
 */
package org.solsalin;

public class Config {
	private static final String TAG = "Config";

	public static final String AT_SELLER = "AT_SELLER";
	public static final String AT_JDD = "AT_JDD";
	public static final String AT_GFD = "AT_GFD";
	public static final String AT_DIDI = "AT_DIDI";
	public static final String AT_ZDD = "AT_ZHUANDD";
	public static final String AT_ZY = "AT_ZY";
	public static final String AT_CUSTOM = "AT_CUSTOM";

	private Config() {
	}

	static {
		// FileClient and ReqClient load the same library, and Java ignores repeated loads of one
		// name.
		System.loadLibrary("kclient");
	}

	public static native void setEnv(String env);

	public static native void setProject(String project);

	public static native void setCookie(String cookie);

	public static native void setUid(long uid);

	public static native void setUserAgent(String userAgent);
}
