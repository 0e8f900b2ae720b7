// Stand-in for org.webrtc.VideoCapturerAndroid, which is not served: stands for a named camera and never opens it.
package org.webrtc;

public class VideoCapturerAndroid {

    /**
     * Null when no camera has this name.
     */
    public static VideoCapturerAndroid create(String deviceName, Object eventsHandler) {
        for (int i = 0; deviceName != null && i < CameraEnumerationAndroid.getDeviceCount(); i++) {
            if (deviceName.equals(CameraEnumerationAndroid.getDeviceName(i))) {
                return new VideoCapturerAndroid();
            }
        }
        return null;
    }

    public void setDeviceRotation(int rotation) {
    }

    public void switchCamera(Object switchHandler) {
    }

    public void resetCapture() {
    }
}
