// Stand-in for org.webrtc.P2pApi (the P2P call engine), which is not served: no network, sound or camera; joining a room starts the chat at once.
package org.webrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One call session. Callbacks reach the observer on the main thread, after the call that caused
 * them has returned. Quit and dispose report nothing; callbacks still queued then are dropped.
 */
public class P2pApi {

    public interface Observer {
        void OnVerified(boolean camera, boolean microphone);

        void OnClose(int reason);

        void OnLogin(int state, long service);

        void OnRequest(int code);

        void OnAccept(int code);

        void OnJoin(int code);

        void OnChatStart(int state);

        void OnNetStat(int level);

        void NotifyMediaStart(boolean isVideo, int isSender);

        void NotifyMediaStop(boolean isVideo, int isSender);

        void OnFirstFrame();

        void OnNotify(String peerJsonMsg);
    }

    private static final int JOIN_NO_SERVER = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Observer mObserver;
    private String mServer;
    private long mUserId;
    private long mRoomId;
    private boolean mJoined = false;
    private boolean mSendAudio = false;
    private boolean mSendVideo = false;

    public static void InitializeEnv(Context context) {
    }

    public P2pApi(Observer observer) {
        mObserver = observer;
    }

    public boolean InitMedia() {
        return true;
    }

    public void SetCapturer(VideoCapturerAndroid capturer) {
    }

    public void SetCapturerSink(VideoRenderer renderer) {
    }

    public void SetVideoSink(VideoRenderer renderer) {
    }

    public void StartCapture() {
    }

    public void StopCapture() {
    }

    public boolean StartSend(boolean isVideo, int ssrc) {
        if (isVideo) {
            mSendVideo = true;
        } else {
            mSendAudio = true;
        }
        return true;
    }

    public boolean StopSend(boolean isVideo, int ssrc) {
        if (isVideo) {
            mSendVideo = false;
        } else {
            mSendAudio = false;
        }
        return true;
    }

    public boolean IsSend(boolean isVideo) {
        return isVideo ? mSendVideo : mSendAudio;
    }

    /**
     * A message goes to the peer only inside a room; nobody answers it here.
     */
    public boolean SendNotify(String json) {
        return mJoined;
    }

    public boolean SetPlayout(boolean enable) {
        return true;
    }

    public void Connect(String server) {
        mServer = server;
    }

    public void Login(long userId) {
    }

    public void Request(long userId, boolean isVideo, String roomId) {
    }

    public void Accept(long userId, boolean accept) {
    }

    /**
     * Without a media server from Connect the join fails (code 1). Otherwise it succeeds and the
     * chat starts, as this user in this room.
     */
    public void Join(long userId, long roomId) {
        final boolean ok = mServer != null && !mServer.isEmpty();
        mUserId = userId;
        mRoomId = roomId;
        mJoined = ok;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObserver == null) {
                    return;
                }
                if (!ok) {
                    mObserver.OnJoin(JOIN_NO_SERVER);
                } else if (mJoined) {
                    mObserver.OnJoin(0);
                    mObserver.OnChatStart(0);
                }
            }
        });
    }

    public void Quit() {
        mJoined = false;
        mSendAudio = false;
        mSendVideo = false;
    }

    /**
     * Nothing is recorded, so recording never starts.
     */
    public boolean StartRecord(String fileName) {
        return false;
    }

    public void StopRecord() {
    }

    public void dispose() {
        Quit();
        mObserver = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
