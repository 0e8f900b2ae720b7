// Stand-in for org.webrtc.EglBase, which is not served: a shared context object with no GL behind it.
package org.webrtc;

public class EglBase {

    public static class Context {
    }

    private final Context mContext = new Context();

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return mContext;
    }

    public void release() {
    }
}
