// Stand-in for org.webrtc.VideoRenderer, which is not served: a video sink that holds its view and draws nothing.
package org.webrtc;

public class VideoRenderer {

    private SurfaceViewRenderer mView;

    public VideoRenderer(SurfaceViewRenderer view) {
        mView = view;
    }

    public void dispose() {
        mView = null;
    }
}
