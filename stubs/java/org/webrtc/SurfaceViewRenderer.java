// Stand-in for org.webrtc.SurfaceViewRenderer, which is not served: a plain SurfaceView that draws no video.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, Object rendererEvents) {
    }

    public void release() {
    }

    public void setMirror(boolean mirror) {
    }

    public void update() {
    }

    /**
     * Rotation of the drawn frames; the view itself does not turn.
     */
    public void setRotation(int rotation) {
    }
}
