/*
 * Looks up eight views of a MediaActivity by id and stores them in its fields, then clears them
 * again on unbind. The one-argument constructor searches the activity window's decor view, while
 * the two-argument form accepts any root view. Each lookup goes through
 * Utils.findRequiredViewAsType, whose description string names the field in the failure it reports
 * when a view is absent or of another type.
 */
package com.raldera.okhelpyou.ui.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldera.okhelpyou.R;

public class MediaActivity_ViewBinding implements Unbinder {
    private MediaActivity target;

    public MediaActivity_ViewBinding(MediaActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MediaActivity_ViewBinding(MediaActivity target, View source) {
        this.target = target;

        target.ll_switch_camera2 = Utils.findRequiredViewAsType(source, R.id.ll_switch_camera2, "field 'll_switch_camera2'", LinearLayout.class);
        target.ll_video_switch = Utils.findRequiredViewAsType(source, R.id.ll_video_switch, "field 'll_video_switch'", LinearLayout.class);
        target.iv_video_witch = Utils.findRequiredViewAsType(source, R.id.iv_video_witch, "field 'iv_video_witch'", ImageView.class);
        target.rl_voice = Utils.findRequiredViewAsType(source, R.id.rl_voice, "field 'rl_voice'", RelativeLayout.class);
        target.ll_hangup  = Utils.findRequiredViewAsType(source, R.id.ll_hangup, "field 'll_hangup'", LinearLayout.class);
        target.ll_video_switch_open = Utils.findRequiredViewAsType(source, R.id.ll_video_switch_open, "field 'll_video_switch_open'", LinearLayout.class);
        target.tv_agree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tv_agree'", TextView.class);
        target.ll_stop_order = Utils.findRequiredViewAsType(source, R.id.ll_stop_order, "field 'll_stop_order'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MediaActivity target = this.target;
        // After the first call the target is null, so any later call throws here rather than
        // touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor set, so the activity holds none of these views after
        // unbinding.
        target.ll_switch_camera2 = null;
        target.ll_video_switch = null;
        target.iv_video_witch = null;
        target.rl_voice = null;
        target.ll_hangup  = null;
        target.ll_video_switch_open = null;
        target.tv_agree = null;
        target.ll_stop_order = null;
    }
}
