// Stand-in for org.webrtc.CameraEnumerationAndroid, which is not served: lists the cameras through android.hardware.Camera.
package org.webrtc;

import android.hardware.Camera;

public class CameraEnumerationAndroid {

    public static int getDeviceCount() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Null when there is no camera with this index.
     */
    public static String getDeviceName(int index) {
        if (index < 0 || index >= getDeviceCount()) {
            return null;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        return "Camera " + index + ", Facing "
                + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back");
    }

    public static String getNameOfFrontFacingDevice() {
        for (int i = 0; i < getDeviceCount(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return getDeviceName(i);
            }
        }
        return null;
    }
}
