/*
 * Java entry point for a native media and meeting engine loaded from the webrtc_jni library.
 * InitializeEnv must run once first to store the application context and set up native globals;
 * the constructor then creates a native observer, a native API bound to it, and a MediaActionApi
 * for meeting control. Local capture is wired in by initCapturer for the camera and
 * initScreenCapturer for screen sharing, both handing Java capturers to native code, while an
 * orientation listener keeps the camera rotation in step with the device. Most remaining methods
 * forward directly to native calls using nativeApi, and dispose releases the native objects and
 * disables the listener.
 */
package org.webrtc;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.projection.MediaProjection;
import android.provider.Settings;
import android.util.Log;
import android.view.OrientationEventListener;

public class MediaApi {

    static {
        // Loaded when the class is initialised, so the native methods below are bound before any
        // of them can be called.
        System.loadLibrary("webrtc_jni");
    }

    /**
     * Zero signals success and each failure has its own negative code.
     */
    public static final int kErrorSuccess = 0;
    public static final int kErrorUnknow = -1;
    public static final int kErrorTimeout = -2;
    public static final int kErrorTooOften = -3;
    public static final int kErrorNoDevice = -4;

    public static final int kStateNoJoin = 0;
    public static final int kStateVerify = 1;
    public static final int kStateAccept = 2;
    public static final int kStateRefuse = 3;
    public static final int kStateJoin   = 4;

    public static final int kRequestSpeak  = 1;
    public static final int kAllowSpeak    = 2;
    public static final int kRefuseSpeak   = 3;
    public static final int kSpeakDefault  = 0;

    public static final int kRoleNormal  = 0x00;
    public static final int kRoleCreater = 0x01;
    public static final int kRoleManager = 0x02;
    public static final int kRoleGuester = 0x03;

    public static final int kLayoutSpeaker     = 0;
    public static final int kLayoutTile        = 1;
    public static final int kLayoutShareScreen = 2;

    /**
     * Each media kind is a distinct single bit.
     */
    public static final int kMediaUnknow = 0x0000;
    public static final int kMediaAudio  = 0x0001;
    public static final int kMediaVideo  = 0x0002;
    public static final int kMediaScreen = 0x0004;

    private static final String TAG = "MediaApi";

    public interface Observer{
        public static final int kTypeAddUser     = 0;
        public static final int kTypeRemoveUser  = 1;
        public static final int kTypeInfoChange  = 2;
        public void OnConnect();
        public void OnClose(int status);
        public void OnAudioLevel(String peerId, float level);
        public void OnLockView();
        public void OnUserChange(int type, String userId);
        public void OnTap(boolean tapped);
        public void OnPlaySound();
        public void OnStopShare();
        public void OnNetStatus(boolean good);
        public void OnJoinRoom(int status, boolean audio, boolean video, int role);
    }

    /**
     * Created once in the constructor from a handle the native API returns, and shares that API's
     * lifetime.
     */
    private final MediaActionApi mActionApi;
    private VideoFilterCapturer mVideoCapturer = null;
    private ScreenCapturerAndroid mScreenCapturer = null;

    /**
     * Process-wide: set once by InitializeEnv and used by every instance for the orientation
     * listener, the auto-rotate check and screen capture.
     */
    private static boolean sInited = false;
    private static Context sContext;

    /**
     * Stays 0 until initCapturer runs, so switchCapture refuses to switch before then.
     */
    private int mCameraCount = 0;
    private boolean mFrontCamera = true;
    /**
     * Last rotation derived from the sensor, one of 0, 90, 180 or 270 degrees; written by the
     * orientation listener and applied to a capturer created later in initCapturer.
     */
    private int mOrientation = 0;
    /**
     * Set to 0 by dispose so the camera-switch callback can tell the native API is gone.
     */
    private long nativeApi;
    private final long nativeObserver;
    private OrientationEventListener mOrientationListener = null;

    /**
     * Only the first call takes effect; later calls keep the first context even if a different one
     * is passed.
     */
    public static void InitializeEnv(Context context){
        if(!sInited) {
            sContext = context;
            initializeAndroidGlobals(context, true, true);
            sInited = true;
        }
    }

    /**
     * A missing setting leaves flag at 0, so the result is false; only a stored value of exactly 1
     * yields true.
     */
    public static boolean isScreenAutoRotate(Context activity){
        boolean ret = false;
        int flag = 0;
        try {
            flag = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (flag == 1) {
            ret = true;
        }
        return ret;
    }

    /**
     * The observer is created first because its handle is required to create the native API, which
     * in turn supplies the action handle; sContext must already be set by InitializeEnv.
     */
    public MediaApi(Observer observer){
        nativeObserver = nativeCreateObserver(observer);
        nativeApi = nativeCreateMediaApi(nativeObserver);
        mActionApi = new MediaActionApi(nativeGetMediaActionApi(nativeApi));
        mOrientationListener = new OrientationEventListener(sContext, SensorManager.SENSOR_DELAY_NORMAL) {
            public void onOrientationChanged(int orientation) {
                int rotate = 0;
                // Unknown readings, such as when the device lies flat, leave the current rotation
                // unchanged.
                if(orientation == ORIENTATION_UNKNOWN){
                    return;
                }

                // With system auto-rotate off, sensor changes are ignored and the last rotation
                // stays in effect.
                if(!isScreenAutoRotate(sContext)){
                    return;
                }

                // Readings are snapped to bands with 10-degree gaps between them that are ignored
                // so the value does not flip near a boundary: 100 gives 270, 180 gives 180, 270
                // gives 90, 350 gives 0, while 45, 135, 225 or 315 return without change.
                if ((orientation > 320) || (orientation < 40)) {
                    rotate = 0;
                } else if ((orientation <= 50) || (orientation >= 130)) {
                    if ((orientation <= 140) || (orientation >= 220)) {
                        if ((orientation <= 230) || (orientation >= 310)) {
                            return;
                        }
                        rotate = 90;
                    } else {
                        rotate = 180;
                    }
                } else {
                    rotate = 270;
                }

                // Only a real change is logged and pushed to the capturer, so repeated readings
                // inside one band cost nothing.
                if(mOrientation != rotate){
                    Log.i(TAG, "onOrientationChanged:"+rotate);
                    mOrientation = rotate;
                    if(mVideoCapturer != null){
                        mVideoCapturer.setDeviceRotation(rotate);
                    }
                }
            }
        };
        // On devices without a usable sensor the listener stays disabled and mOrientation remains
        // 0.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    /**
     * The native API is freed before the observer it was created with, and nativeApi is zeroed so
     * a late camera-switch callback skips its native call; the action observer is released through
     * MediaActionApi.
     */
    public void dispose(){
        mOrientationListener.disable();
        nativeFreeMediaApi(nativeApi);
        nativeApi = 0;
        nativeFreeObserver(nativeObserver);
        mActionApi.unregisterObserver();
        // Clearing these only drops the Java references; no stop or dispose is called on the
        // capturers here.
        if(mVideoCapturer != null) {
            mVideoCapturer = null;
        }
        if(mScreenCapturer != null){
            mScreenCapturer = null;
        }
    }

    public boolean initMedia(int media){
        return nativeInitMedia(nativeApi, media);
    }

    public MediaActionApi getActionApi(){
        return mActionApi;
    }

    /**
     * Does nothing once a capturer exists, so a later call with a different frontCamera value does
     * not change cameras; use switchCapture for that.
     */
    public void initCapturer(boolean frontCamera){
        if(mVideoCapturer == null){
            final String backDeviceName = CameraEnumerationAndroid.getDeviceName(0);
            final String frontDeviceName = CameraEnumerationAndroid.getNameOfFrontFacingDevice();
            String deviceName = backDeviceName;
            mCameraCount = CameraEnumerationAndroid.getDeviceCount();
            // The front camera is used only when it is requested, more than one device exists and
            // a front-facing name is found; for example, with a single camera the device at index
            // 0 is opened and mFrontCamera becomes false even if frontCamera is true.
            if (mCameraCount > 1 && frontDeviceName != null && frontCamera) {
                mFrontCamera = true;
                deviceName = frontDeviceName;
            }else{
                mFrontCamera = false;
            }
            Log.d(TAG, "Opening camera: " + deviceName);
            mVideoCapturer = VideoFilterCapturer.create(deviceName, null);
            // On failure mVideoCapturer stays null, so a later call tries to open the camera
            // again.
            if (mVideoCapturer == null) {
                Log.e(TAG, "Failed to open camera");
                return;
            }
            // The rotation gathered so far is applied before native code receives the capturer,
            // and local video is flipped for the front camera.
            mVideoCapturer.setDeviceRotation(mOrientation);
            nativeSetCapturer(nativeApi, mVideoCapturer);
            nativeFlipLocalVideo(nativeApi, mFrontCamera);
        }
    }

    /**
     * Each call builds a new capturer from the projection result data, replacing any earlier one;
     * after it, isInitScreenCapturer reports true until dispose.
     */
    public void initScreenCapturer(Intent data, MediaProjection.Callback projectCallback){
        mScreenCapturer = new ScreenCapturerAndroid(data, projectCallback);
        mScreenCapturer.initialize(sContext, null);
        if(mScreenCapturer == null){
            Log.e(TAG, "Failed to screen capturer");
            return;
        }
        nativeSetScreenCapturer(nativeApi, mScreenCapturer);
    }
    public boolean isInitScreenCapturer(){
        return mScreenCapturer != null;
    }
    public void resetCapture(){
        if(mVideoCapturer == null){
            Log.e(TAG, "No video capturer avalible");
            return;
        }
        mVideoCapturer.resetCapture();
    }
    /**
     * Both a capturer and at least two cameras, as counted in initCapturer, are required.
     */
    public void switchCapture(){
        if (mVideoCapturer == null || mCameraCount < 2) {
            Log.e(TAG, "Cant switch video capturer");
            return;
        }
        // The Java flag is toggled at once, while native mirroring follows the front value the
        // switch reports on success; on error only a log entry is written.
        mFrontCamera = !mFrontCamera;
        mVideoCapturer.switchCamera(new VideoFilterCapturer.CameraSwitchHandler(){
            @Override
            public void onCameraSwitchDone(boolean front) {
                // Guards against the switch finishing after dispose has freed the native API.
                if(nativeApi != 0){
                    nativeFlipLocalVideo(nativeApi, front);
                }
            }
            @Override
            public void onCameraSwitchError(String s) {
                Log.e(TAG,"Cant switch video capturer "+s);
            }
        }
        );
    }
    public void enableVideoFilter(boolean enable){
        if(mVideoCapturer == null){
            Log.e(TAG, "No video capturer avalible");
            return;
        }
        mVideoCapturer.enableVideoFilter(enable);
    }

    public boolean setUserInfo(String info){
        return nativeSetUserInfo(nativeApi, info);
    }
    public void enableRender(boolean enable){
        nativeEnableRender(nativeApi, enable);
    }
    public void setFontFile(String font_file){
        nativeSetFontFile(nativeApi, font_file);
    }

    public boolean setSetMeetingConfig(String json){
        return nativeSetMeetingConfig(nativeApi, json);
    }
    /**
     * The window size sent to native code is fixed at 414 by 736 for every layout passed in
     * ui_json.
     */
    public boolean showWindow(String ui_json){
        return nativeShowWindow(nativeApi, ui_json, 414, 736);
    }
    public void runLoop(){
        nativeRunLoop(nativeApi);
    }
    public void quit(){
        nativeQuit(nativeApi);
    }
    //状态切换
    public boolean  connect(String room_url){
        return nativeConnect(nativeApi, room_url);
    }
    public boolean  isConnected(){
        return nativeIsConnected(nativeApi);
    }
    public void close(){
        nativeClose(nativeApi);
    }

    public int  openCamera(){return nativeOpenCamera(nativeApi);}
    public void closeCamera(){nativeCloseCamera(nativeApi);}
    public boolean isOpenCamera(){return nativeIsOpenCamera(nativeApi);}

    public int  openAudio(){return nativeOpenAudio(nativeApi);}
    public void closeAudio(){nativeCloseAudio(nativeApi);}
    public boolean isOpenAudio(){return nativeIsOpenAudio(nativeApi);}

    public boolean setTabbarHeight(int height){return nativeSetTabbarHeight(nativeApi, height);}
    public void unlockView(){nativeUnlockView(nativeApi);}
    public void setLayout(int layout){nativeSetLayout(nativeApi, layout);}
    public int  getUserCount(){return nativeGetUserCount(nativeApi);}
    public void enablePopupLayout(boolean enable){nativeEnablePopupLayout(nativeApi, enable);}
    public String getUsers(){return nativeGetUsers(nativeApi);}
    public String getUserList(){return nativeGetUserList(nativeApi);}
    public String getVerifyList(){return nativeGetVerifyList(nativeApi);}
    public String getRoomUrl(){return nativeGetRoomUrl(nativeApi);}
    public String getRoomId(){return nativeGetRoomId(nativeApi);}
    public String getTransportId(){return nativeGetTransportId(nativeApi);}
    public String getUser(String userId){return nativeGetUser(nativeApi, userId);}
    /**
     * Returns false without a native call unless initScreenCapturer has run; true means only that
     * the share request was passed to native code.
     */
    public boolean startShareScreen(){
        if(mScreenCapturer == null){
            Log.e(TAG, "startShareScreen: mScreenCapturer not inited");
            return false;
        }
        nativeShareScreen(nativeApi);
        return true;
    }
    public void stopShareScreen(){nativeStopShareScreen(nativeApi);}
    /**
     * Handles from the create calls are paired with their free calls in dispose; every other
     * native here takes the API handle first.
     */
    private static native boolean initializeAndroidGlobals(Object context, boolean initializeAudio, boolean initializeVideo);
    private static native long nativeCreateObserver(Observer callback);
    private static native void nativeFreeObserver(long observer);
    private static native long nativeCreateMediaApi(long observer);
    private static native long nativeGetMediaActionApi(long api);
    private static native void nativeSetCapturer(long api, VideoCapturer capturer);
    private static native void nativeFlipLocalVideo(long api, boolean flip);
    private static native void nativeSetScreenCapturer(long api, VideoCapturer capturer);
    private static native boolean nativeInitMedia(long api, int media);
    private static native void nativeEnableRender(long api, boolean enable);
    private static native void nativeSetFontFile(long api, String font_file);
    private static native boolean nativeSetMeetingConfig(long api, String json);
    private static native boolean nativeShowWindow(long api, String ui_json, int width, int height);
    private static native void nativeRunLoop(long api);
    private static native void nativeQuit(long api);
    private static native void nativeFreeMediaApi(long api);
    private static native boolean nativeConnect(long api, String room_url);
    private static native boolean nativeIsConnected(long api);
    private static native void nativeClose(long api);
    private static native int  nativeOpenCamera(long api);
    private static native void nativeCloseCamera(long api);
    private static native boolean  nativeIsOpenCamera(long api);
    private static native int  nativeOpenAudio(long api);
    private static native void nativeCloseAudio(long api);
    private static native boolean  nativeIsOpenAudio(long api);
    private static native boolean nativeSetUserInfo(long api, String info);
    private static native boolean nativeSetTabbarHeight(long api, int height);
    private static native void nativeUnlockView(long api);
    private static native void nativeSetLayout(long api, int layout);
    private static native int nativeGetUserCount(long api);
    private static native void nativeEnablePopupLayout(long api, boolean enable);
    private static native String nativeGetUsers(long api);
    private static native String nativeGetUserList(long api);
    private static native String nativeGetVerifyList(long api);
    private static native String nativeGetRoomUrl(long api);
    private static native String nativeGetRoomId(long api);
    private static native String nativeGetTransportId(long api);
    private static native String nativeGetUser(long api, String userId);
    private static native void nativeShareScreen(long api);
    private static native void nativeStopShareScreen(long api);
}
