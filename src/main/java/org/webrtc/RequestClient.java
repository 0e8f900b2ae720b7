/*
 * Java front for a native meeting-signalling client: the constructor creates a native client of
 * the given type and keeps its handle, and every call passes that handle to a native method.
 * requestJoin, inviteJoin and createRoom store the caller's observer in a static field before
 * starting the native call. The matching private static OnRequestJoin, OnInviteJoin and
 * OnCreateRoom pass a code and error text on to that observer. dispose frees the native client and
 * drops all three observers.
 */
package org.webrtc;

/**
 * @ClassName: RequestClient
 * @Description: 在线会议信令接口
 */
public class RequestClient {
    /**
     * Result codes passed to OnJoin: 0 is success, positive values are the join outcomes named
     * below, and negative values are the generic unknown and timeout cases.
     */
    public interface JoinObserver {
        int kErrorSuccess = 0;
        int kErrorPasswordError = 1;
        int kErrorJoinMettingLocked = 2;
        int kErrorJoinUserRemoved = 3;
        int kErrorJoinNeedPassword = 4;
        int kErrorJoinPasswordError = 5;
        int kErrorJoinNeedVerify = 6;
        int kErrorJoinRefuse = 7;
        int kErrorJoinNoRoom = 8;
        int kErrorJoinUnknow = 9;

        int kErrorUnknow = -1;
        int kErrorTimeout = -2;

        void OnJoin(int code, String error);
    }

    static {
        System.loadLibrary("webrtc_jni");
    }

    /**
     * Handle returned by nativeCreateClient and passed as the first argument to every native call;
     * it is set to 0 by dispose.
     */
    private long nativeClient = 0;
    public RequestClient(int type) {
        nativeClient = nativeCreateClient(type);
    }

    /**
     * Clearing the static observers means results that arrive after dispose are dropped.
     */
    public void dispose() {
        nativeFreeClient(nativeClient);
        nativeClient = 0;

        sRequestJoinObserver = null;
        sInviteJoinObserver = null;
        sCreateRoomObserver = null;
    }

    public boolean setUserInfo(String info) {
        return nativeSetUserInfo(nativeClient, info);
    }

    /**
     * The observer is stored before the native call, so a result reported during that call still
     * finds it.
     */
    public void requestJoin(String id, String password, JoinObserver observer) {
        sRequestJoinObserver = observer;
        nativeRequestJoin(nativeClient, id, password);
    }

    public void inviteJoin(String id, JoinObserver observer) {
        sInviteJoinObserver = observer;
        nativeInviteJoin(nativeClient, id);
    }

    public void createRoom(JoinObserver observer) {
        sCreateRoomObserver = observer;
        nativeCreateRoom(nativeClient);
    }

    /**
     * Static, so shared by every RequestClient: a second requestJoin from any instance replaces
     * the first one's observer, and a result that arrives with no observer set is dropped.
     */
    private static JoinObserver sRequestJoinObserver = null;
    private static void OnRequestJoin(int code, String error) {
        if (sRequestJoinObserver != null) {
            sRequestJoinObserver.OnJoin(code, error);
        }
    }

    private static JoinObserver sInviteJoinObserver = null;
    private static void OnInviteJoin(int code, String error) {
        if (sInviteJoinObserver != null) {
            sInviteJoinObserver.OnJoin(code, error);
        }
    }

    private static JoinObserver sCreateRoomObserver = null;
    private static void OnCreateRoom(int code, String error) {
        if (sCreateRoomObserver != null) {
            sCreateRoomObserver.OnJoin(code, error);
        }
    }

    private static native long nativeCreateClient(int type);
    private static native void nativeFreeClient(long client);
    private static native boolean nativeSetUserInfo(long client, String info);
    private static native void nativeRequestJoin(long client, String id, String password);
    private static native void nativeInviteJoin(long client, String id);
    private static native void nativeCreateRoom(long client);
}
