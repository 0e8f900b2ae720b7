/*
 * Wraps a native meeting-control handle and forwards each Java call to a static native method,
 * passing that handle first. Requests such as role changes, per-peer audio and video, mute-all,
 * join verification, meeting lock, user removal, recording and display messages go down through
 * these calls. Events come back through Observer, which registerObserver binds to native code and
 * unregisterObserver releases. The class owns only the observer handle; the API handle it receives
 * is never freed here. MediaApi obtains this object from its own native handle and calls
 * unregisterObserver from its dispose.
 */
package org.webrtc;

public class MediaActionApi {

    /**
     * Callbacks reach Java only while a native observer created by registerObserver exists; role
     * values match the kRole constants declared in MediaApi.
     */
    public interface Observer {
        public void OnSetRole(int role);
        public void OnRequestJoin(String user_id);
        public void OnHandleRequestSpeak(boolean agree);
        public void OnEnableAudioAll(boolean enable);
        public void OnEnableAudio(boolean enable);
        public void OnEnableVideo(boolean enable);
        public void OnRemoveUser(String user_id);
        public void OnDisplayMsg(String display, String content, String user, long time);
        public void OnClose(String reason);
    }

    /**
     * Handle supplied by the creator and passed unchanged to every native call; its lifetime
     * belongs to whoever created it, since nothing here frees it.
     */
    private final long nativeApi;
    /**
     * Zero means no observer is bound; unregisterObserver relies on this to free at most once.
     */
    private long nativeObserver = 0;

    public MediaActionApi(long api){
        nativeApi = api;
    }

    /**
     * Overwrites the stored handle, and only the stored handle is ever freed, so call
     * unregisterObserver before registering a different observer.
     */
    public void registerObserver(Observer observer){
        nativeObserver = nativeCreateObserver(nativeApi,observer);
    }
    /**
     * Resetting to 0 after freeing makes a second call, for example from a repeated dispose, do
     * nothing.
     */
    public void unregisterObserver(){
        if(nativeObserver != 0){
            nativeFreeObserver(nativeObserver);
            nativeObserver = 0;
        }
    }

    public boolean isManager(){
       return nativeIsManager(nativeApi);
    }

    public boolean isCreator(){
       return nativeIsCreator(nativeApi);
    }

    public void setRole(String peer, int role){
        nativeSetRole(nativeApi, peer, role);
    }

    public void enableAudio(String peer, boolean enable){
        nativeEnableAudio(nativeApi, peer, enable);
    }

    public void enableVideo(String peer, boolean enable){
        nativeEnableVideo(nativeApi, peer, enable);
    }

    /**
     * The persist flag is passed to native code as given; the one-argument overload below passes
     * false.
     */
    public void enableAudioAll(boolean enable, boolean persist){
        nativeEnableAudioAll(nativeApi, enable, persist);
    }

    public void enableAudioAll(boolean enable){
        nativeEnableAudioAll(nativeApi, enable, false);
    }

    /**
     * Reads back the state held on the native side rather than any Java field, so it reflects
     * changes made by other participants if native code applies them.
     */
    public boolean isEnableAudioAll(){
        return nativeIsEnableAudioAll(nativeApi);
    }

    public void handleVerify(long cmd_id, String peer, int allow){
        nativeHandleVerify(nativeApi, peer, allow);
    }

    public void enableJoinMeetingMute(boolean enable){
        nativeEnableJoinMeetingMute(nativeApi, enable);
    }

    public boolean isEnableJoinMeetingMute(){
        return nativeIsEnableJoinMeetingMute(nativeApi);
    }

    public boolean allowUnmute(){
        return nativeAllowUnmute(nativeApi);
    }

    public void enableAllowUnmute(boolean enable){
        nativeEnableAllowUnmute(nativeApi, enable);
    }

    public boolean isEnableAllowUnmute(){
        return nativeIsEnableAllowUnmute(nativeApi);
    }

    public void enablePlaySoundTip(boolean enable){
        nativeEnablePlaySoundTip(nativeApi, enable);
    }

    public boolean isEnablePlaySoundTip(){
        return nativeIsEnablePlaySoundTip(nativeApi);
    }

    public void enableMeetingLock(boolean enable){
        nativeEnableMeetingLock(nativeApi, enable);
    }

    public boolean isEnableMeetingLock(){
        return nativeIsEnableMeetingLock(nativeApi);
    }

    public void enableVerify(boolean enable){
        nativeEnableVerify(nativeApi, enable);
    }

    public boolean isEnableVerify(){
        return nativeIsEnableVerify(nativeApi);
    }

    public void removeUser(String peer){
        nativeRemoveUser(nativeApi, peer);
    }

    public void enableRecord(String peer, boolean enable){
        nativeEnableRecord(nativeApi, peer, enable);
    }

    public void sendDisplayMsg(String content){
        nativeSendDisplayMsg(nativeApi, content);
    }

    public void close(){
        nativeClose(nativeApi);
    }

    public int getVerifyUserCount(){
        return nativeGetVerifyUserCount(nativeApi);
    }

    /**
     * Every method here is static and takes the API handle explicitly, so native code reads no
     * fields of this object.
     */
    private static native boolean nativeIsManager(long api);
    private static native boolean nativeIsCreator(long api);
    private static native void nativeSetRole(long api, String peer, int role);
    private static native void nativeEnableAudio(long api, String peer, boolean enable);
    private static native void nativeEnableVideo(long api, String peer, boolean enable);
    private static native void nativeEnableAudioAll(long api, boolean enable, boolean persist);
    private static native boolean nativeIsEnableAudioAll(long api);
    private static native void nativeHandleVerify(long api, String peer, int allow);
    private static native void nativeEnableJoinMeetingMute(long api, boolean enable);
    private static native boolean nativeIsEnableJoinMeetingMute(long api);
    private static native boolean nativeAllowUnmute(long api);
    private static native void nativeEnableAllowUnmute(long api, boolean enable);
    private static native boolean nativeIsEnableAllowUnmute(long api);
    private static native void nativeEnablePlaySoundTip(long api, boolean enable);
    private static native boolean nativeIsEnablePlaySoundTip(long api);
    private static native void nativeEnableMeetingLock(long api, boolean enable);
    private static native boolean nativeIsEnableMeetingLock(long api);
    private static native void nativeEnableVerify(long api, boolean enable);
    private static native boolean nativeIsEnableVerify(long api);
    private static native void nativeRemoveUser(long api, String peer);
    private static native void nativeEnableRecord(long api, String userId, boolean enable);
    private static native void nativeHandleRequestSpeak(long api, String peer, boolean agree);
    private static native void nativeRequestSpeak(long api, boolean allow);
    private static native boolean nativeIsAllowSpeak(long api);
    private static native void nativeSendDisplayMsg(long api, String content);
    private static native void nativeClose(long api);
    private static native int nativeGetVerifyUserCount(long api);
    /**
     * Returns the handle stored in nativeObserver; the matching nativeFreeObserver takes that
     * observer handle, not the API handle.
     */
    private static native long nativeCreateObserver(long api, Observer observer);
    private static native void nativeFreeObserver(long observer);
}
