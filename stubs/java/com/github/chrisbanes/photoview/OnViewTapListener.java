// Stand-in for PhotoView (com.github.chrisbanes.photoview), which is not served: the tap callback.
package com.github.chrisbanes.photoview;

import android.view.View;

/**
 * Called on a single tap anywhere on the view; x and y are the tap position in the view.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
