/*
 * Drives a two-party call's media on Android through P2pApi: the constructor prepares the native
 * environment, one shared EGL context and the API's media, then starts a device-orientation
 * listener. Each of two SurfaceViewRenderer views gets a VideoRenderer that is handed to the API
 * as either the camera (capturer) sink or the received-video sink. mSwitchView decides which view
 * gets which, and switchView swaps the roles. initCapturer must open a camera before startCapture,
 * resetCapture or switchCapture do anything. close stops capture, detaches the views, then
 * releases the API and the EGL context in that order.
 */
package org.webrtc;

import android.content.Context;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.util.Log;
import android.view.OrientationEventListener;

public class P2pMedia {

    private static final String TAG = "P2pMedia";

    private SurfaceViewRenderer mLocalView = null;
    private VideoRenderer mLocalRenderer = null;
    private SurfaceViewRenderer mRemoteView = null;
    private VideoRenderer mRemoteRenderer = null;

    private EglBase mEglBase = null;

    private P2pApi mApi = null;

    /**
     * Number of cameras found by initCapturer; switchCapture needs at least two.
     */
    private int mCameraCount = 0;
    /**
     * Whether the active camera is front-facing; when true, the view showing the camera is
     * mirrored and rotated the opposite way to the other view.
     */
    private boolean mFrontCamera = true;
    private VideoCapturerAndroid mVideoCapturer = null;

    private OrientationEventListener mOrientationListener = null;
    private Context mContext;

    /**
     * Last rotation applied by the orientation listener, in degrees (0, 90, 180 or 270); since it
     * starts at 0, an upright first reading changes nothing.
     */
    private int mOrientation = 0;

    /**
     * When true, the local view shows the remote stream and the remote view shows the camera.
     */
    private boolean mSwitchView = false;

    public P2pMedia(Context context, P2pApi.Observer observer) {
        // InitializeEnv runs before the P2pApi is built. The EGL context is created here, before
        // any view exists, because setLocalView and setRemoteView init their views with it.
        P2pApi.InitializeEnv(context);

        mContext = context;

        mEglBase = EglBase.create();

        mApi = new P2pApi(observer);
        // On failure the API is disposed and the EGL context released before throwing, so a failed
        // constructor leaves neither behind.
        if (!mApi.InitMedia()) {
            mApi.dispose();
            mEglBase.release();
            throw new RuntimeException("Failed to initialize media!");
        }

        mOrientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Unknown readings, and a screen whose rotation is locked, leave every rotation as
                // it is.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }

                if (!isScreenAutoRotate(mContext)) {
                    return;
                }

                // Buckets the 0-359 sensor angle into a display rotation, with 10-degree gaps
                // between buckets where the reading is ignored, so the rotation does not flip back
                // and forth near a boundary; for example 100 maps to 270, and 45 returns without
                // change.
                int rotation = 0;
                if (orientation > 320 || orientation < 40) {
                    rotation = 0;
                } else if (orientation > 50 && orientation < 130) {
                    rotation = 270;
                } else if (orientation > 140 && orientation < 220) {
                    rotation = 180;
                } else if (orientation > 230 && orientation < 310) {
                    rotation = 90;
                } else {
                    return;
                }

                // Rotation is pushed only when the bucket changes. The view showing the front
                // camera is mirrored, so it gets 360 minus the rotation: at 270 it is turned by
                // 90, and at 0 it gets 360, the same as 0. Which view that is follows mSwitchView.
                if (mOrientation != rotation) {
                        if (mVideoCapturer != null) {
                            mVideoCapturer.setDeviceRotation(rotation);
                        }

                        if (mSwitchView) {
                            if (mLocalView != null) {
                                mLocalView.setRotation(rotation);
                            }

                            if (mRemoteView != null) {
                                if (mFrontCamera) {
                                    mRemoteView.setRotation(360 - rotation);
                                } else {
                                    mRemoteView.setRotation(rotation);
                                }
                            }
                        } else {
                            if (mLocalView != null) {
                                if (mFrontCamera) {
                                    mLocalView.setRotation(360 - rotation);
                                } else {
                                    mLocalView.setRotation(rotation);
                                }
                            }

                            if (mRemoteView != null) {
                                mRemoteView.setRotation(rotation);
                            }
                        }

                    Log.i(TAG, "onOrientationChanged:" + rotation);
                    mOrientation = rotation;
                }
            }
        };

        // Without an orientation sensor the listener stays disabled, so the capturer and views are
        // never rotated by it.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    /**
     * Reads the system auto-rotate setting; only the value 1 counts as on, and a missing setting
     * is printed and treated as off.
     */
    public static boolean isScreenAutoRotate(Context context ) {
        boolean screenAutoRotate = false;
        int value = 0;
        try {
            value = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (value == 1) {
            screenAutoRotate = true;
        }
        return screenAutoRotate;
    }

    /**
     * Passing the current view does nothing. The previous view is released before the new one is
     * taken. A new view shows the camera, mirrored when the front camera is active (the remote
     * stream while views are switched), and is drawn above the remote view.
     */
    public void setLocalView(SurfaceViewRenderer view) {
        if (mLocalView == view) {
            return;
        }

        if (mLocalView != null) {
            mLocalView.release();
            mLocalView = null;
        }

        mLocalView = view;
        if (mLocalView != null) {
            // When views are switched, the local view shows the remote stream, unmirrored.
            mLocalView.setMirror(!mSwitchView && mFrontCamera);
            mLocalView.init(mEglBase.getEglBaseContext(), null);
            mLocalView.setZOrderMediaOverlay(true);

            // The previous renderer is disposed before a new one wraps the view; the new one is
            // fed the camera normally, or the received video while views are switched.
            if (mLocalRenderer != null) {
                mLocalRenderer.dispose();
            }
            mLocalRenderer = new VideoRenderer(mLocalView);
            if (mSwitchView) {
                mApi.SetVideoSink(mLocalRenderer);
            } else {
                mApi.SetCapturerSink(mLocalRenderer);
            }
        } else {
            // With no view, whichever sink this view was filling is cleared before its renderer is
            // disposed, so the API is not left pointing at a disposed renderer.
            if (mSwitchView){
                if (mApi != null) {
                    mApi.SetVideoSink(null);
                }
            }else {
                mApi.SetCapturerSink(null);
            }

            if (mLocalRenderer != null) {
                mLocalRenderer.dispose();
                mLocalRenderer = null;
            }
        }
    }

    /**
     * Same steps as setLocalView for the remote view: the old view is released first, and a new
     * view is initialised with the shared EGL context and fed the received video, or the camera
     * while views are switched. Unlike the local view, it is not given the z-order overlay.
     */
    public void setRemoteView(SurfaceViewRenderer view) {
        if (view == mRemoteView) {
            return;
        }

        if (mRemoteView != null) {
            mRemoteView.release();
            mRemoteView = null;
        }

        mRemoteView = view;
        if (mRemoteView != null) {
            // The remote stream is shown unmirrored; when views are switched this view shows the
            // camera instead.
            mRemoteView.setMirror(mSwitchView && mFrontCamera);
            mRemoteView.init(mEglBase.getEglBaseContext(), null);

            if (mRemoteRenderer != null) {
                mRemoteRenderer.dispose();
            }
            mRemoteRenderer = new VideoRenderer(mRemoteView);
            if (mSwitchView) {
                mApi.SetCapturerSink(mRemoteRenderer);
            } else {
                mApi.SetVideoSink(mRemoteRenderer);
            }
        } else {
            // Clears the sink this view was filling, then disposes its renderer.
            if (mSwitchView){
                mApi.SetCapturerSink(null);
            }else {
                mApi.SetVideoSink(null);
            }

            if (mRemoteRenderer != null) {
                mRemoteRenderer.dispose();
                mRemoteRenderer = null;
            }
        }
    }

    /**
     * Clears both sinks before disposing their renderers and releasing the views, and resets
     * mSwitchView so the next pair of views starts unswitched.
     */
    public void closeView() {
        mApi.SetVideoSink(null);
        mApi.SetCapturerSink(null);

        if (mLocalRenderer != null) {
            mLocalRenderer.dispose();
            mLocalRenderer = null;
        }

        if (mRemoteRenderer != null) {
            mRemoteRenderer.dispose();
            mRemoteRenderer = null;
        }

        if (mRemoteView != null) {
            mRemoteView.release();
            mRemoteView = null;
        }

        if (mLocalView != null) {
            mLocalView.release();
            mLocalView = null;
        }

        mSwitchView = false;
    }
    
    /**
     * Needs both renderers; otherwise it returns false and leaves mSwitchView unchanged. Swaps
     * which renderer gets the camera and which gets the received video, and moves mirroring to the
     * view that now shows the camera.
     */
    public boolean switchView() {
        if (mRemoteRenderer == null || mLocalRenderer == null) {
            return false;
        }
        
        mSwitchView = !mSwitchView;
        if (mSwitchView) {
            mRemoteView.setMirror(mFrontCamera);
            mLocalView.setMirror(false);

            mApi.SetVideoSink(mLocalRenderer);
            mApi.SetCapturerSink(mRemoteRenderer);

            mLocalView.update();
        }else {
            mRemoteView.setMirror(false);
            mLocalView.setMirror(mFrontCamera);

            mApi.SetVideoSink(mRemoteRenderer);
            mApi.SetCapturerSink(mLocalRenderer);

            mRemoteView.update();
        }
        
        return true;
    }

    /**
     * Does nothing until initCapturer has opened a camera and found at least two. mFrontCamera is
     * flipped before switchCamera, so the mirror flag on the camera view matches the new camera.
     */
    public void switchCapture() {
        if (mVideoCapturer == null || mCameraCount < 2) {
            return;
        }

        mFrontCamera = !mFrontCamera;
        if (mSwitchView) {
            if (mRemoteView != null) {
                mRemoteView.setMirror(mFrontCamera);
            }
        }else if (mLocalView != null) {
            mLocalView.setMirror(mFrontCamera);
        }
        mVideoCapturer.switchCamera(null);
    }

    /**
     * Returns at once once a camera is open. Device 0 is the default; the front-facing device is
     * used only when frontFirst is set, more than one camera exists and a front device is named,
     * and mFrontCamera records which case was taken.
     */
    public void initCapturer(boolean frontFirst) {
        if (mVideoCapturer != null) {
            return;
        }
        
        // Choose camera
        String cameraDeviceName = CameraEnumerationAndroid.getDeviceName(0);
        String frontCameraDeviceName = CameraEnumerationAndroid.getNameOfFrontFacingDevice();
        mCameraCount = CameraEnumerationAndroid.getDeviceCount();
        if (mCameraCount > 1 && frontCameraDeviceName != null && frontFirst) {
            mFrontCamera = true;
            cameraDeviceName = frontCameraDeviceName;
        } else {
            mFrontCamera = false;
        }

        Log.d(TAG, "Opening camera: " + cameraDeviceName);
        mVideoCapturer = VideoCapturerAndroid.create(cameraDeviceName, null);
        // On failure mVideoCapturer stays null, so capture calls do nothing and this method can be
        // retried.
        if (mVideoCapturer == null) {
            Log.e("sys", "Failed to open camera");
            return;
        }
        
        // The opened capturer is handed to the API, and startCapture then starts it.
        mApi.SetCapturer(mVideoCapturer);
    }

    public void resetCapture() {
        if (mVideoCapturer == null) {
            return;
        }

        mVideoCapturer.resetCapture();
    }

    public void startCapture() {
        if (mVideoCapturer == null) {
            return;
        }
        
        mApi.StartCapture();
    }

    public void stopCapture() {
        mApi.StopCapture();
    }

    public boolean enableVideo(boolean enable) {
        return enableVideo(enable, 0);
    }

    /**
     * The first argument to StartSend, StopSend and IsSend picks the track: true for video, false
     * for audio. The one-argument overloads pass ssrc 0.
     */
    public boolean enableVideo(boolean enable, int ssrc) {
        if (enable) {
            return mApi.StartSend(true, ssrc);
        }
        else {
            return mApi.StopSend(true, ssrc);
        }
    }

    public boolean isEnableVideo() {
        return mApi.IsSend(true);
    }

    public boolean enableAudio(boolean enable) {
        return enableAudio(enable, 0);
    }

    public boolean enableAudio(boolean enable, int ssrc) {
        if (enable) {
            return mApi.StartSend(false, ssrc);
        }
        else {
            return mApi.StopSend(false, ssrc);
        }
    }

    public boolean isSwitchView() {
        return mSwitchView;
    }

    public boolean sendNotify(String message) {
        return mApi.SendNotify(message);
    }

    public boolean isEnableAudio() {
        return mApi.IsSend(false);
    }

    public boolean setPlayout(boolean enable){
        return mApi.SetPlayout(enable);
    }

    public void connect(String serve) {
        mApi.Connect(serve);
    }

    public void login(long userid) {
        mApi.Login(userid);
    }

    public void request(long userid, boolean isVideo, String roomId) {
        mApi.Request(userid, isVideo, roomId);
    }

    public void accept(long userid, boolean isAccept) {
        mApi.Accept(userid, isAccept);
    }
    
    public void join(long userid, long roomid) {
        mApi.Join(userid, roomid);
    }

    public void quit() {
        mApi.Quit();
    }

    public boolean startRecord(String fileName) {
        return mApi.StartRecord(fileName);
    }

    public void stopRecord() {
        mApi.StopRecord();
    }
    
    /**
     * Capture stops before the views are detached, and the listener is disabled so it no longer
     * touches the capturer or views. The API is disposed before the EGL context its renderers used
     * is released.
     */
    public void close() {
        Logging.d(TAG, "p2pclient close");
        stopCapture();

        setLocalView(null);
        setRemoteView(null);

        mOrientationListener.disable();

        if (mVideoCapturer != null) {
            mVideoCapturer = null;
        }

        if (mApi != null) {
            mApi.dispose();
            mApi = null;
        }

        if (mEglBase != null) {
            mEglBase.release();
            mEglBase = null;
        }
        Logging.d(TAG, "p2pclient close finished");
    }
}
