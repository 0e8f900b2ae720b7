/*
 * Renders one complaint per row: the complainant's round avatar and name, an update time, a text
 * block describing the complained call and the reason, and a colored result line. complaint_state
 * selects the result text and decides whether the deducted-amount row shows. That row is reset to
 * hidden on every bind before the state is applied.
 */
package com.raldera.okhelpyou.ui.setting.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldera.frame.common.DateUtil;
import com.raldera.frame.common.FontCache;
import com.raldera.frame.common.SpannableStringUtils;
import com.raldera.frame.glide.GlideApp;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.model.UserComplaintEntity;

import java.util.List;

public class UserComplaintAdapter extends BaseQuickAdapter<UserComplaintEntity, BaseViewHolder> {
    private Activity activity;

    public UserComplaintAdapter(Activity activity, List<UserComplaintEntity> data) {
        super(R.layout.item_user_complaint, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserComplaintEntity item) {
        ImageView iv_head = helper.getView(R.id.iv_head);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_money = helper.getView(R.id.tv_money);
        TextView tv_complaint_content = helper.getView(R.id.tv_complaint_content);
        LinearLayout ll_money = helper.getView(R.id.ll_money);

        FontCache.setTextFont(tv_money);

        GlideApp.loadCircleImage(item.profile_photo, iv_head);
        tv_name.setText(String.format(activity.getResources().getString(R.string.来自xx的投诉), item.nickname));
        // Timestamps are seconds multiplied by 1000L, so the millisecond value is computed as a
        // long. For example, 3,000,000 seconds becomes 3,000,000,000 ms, which lies beyond the int
        // range.
        tv_time.setText(DateUtil.longToString("yyyy.MM.dd HH:mm", item.u_time * 1000L));
        // Builds the block in order: the call time, then the duration after a separator, then the
        // reason on a new line. The result line is appended last, below.
        tv_complaint_content.setText(activity.getString(R.string.投诉通话) + "：" + DateUtil.longToString("yyyy.MM.dd HH:mm", item.create_time * 1000L));
        tv_complaint_content.append("；" + activity.getString(R.string.通话) + item.duration);
        tv_complaint_content.append("\n" + activity.getString(R.string.投诉原因) + "：" + item.content);


        // Hidden first because rows are recycled: a row that showed a deduction before must not
        // keep the money row visible for another state.
        ll_money.setVisibility(View.GONE);
        // State 2 shows the deduction percentage and the negated amount; for instance,
        // interpreter_rate 20 fills the format with "20%". State 3 shows deal_note and state 1 a
        // pending label. Any other state adds no result line.
        if (item.complaint_state == 2) {
            String percentageStr = String.format(activity.getResources().getString(R.string.现扣除所得xx), item.interpreter_rate + "%");
            tv_complaint_content.append("\n");
            tv_complaint_content.append(SpannableStringUtils.getSpannableStringBySizeAndColor(activity, "#FFDA4A4A", activity.getString(R.string.处理结果) + "：" + percentageStr));
            ll_money.setVisibility(View.VISIBLE);
            tv_money.setText("-" + item.interpreter_money);
        } else if (item.complaint_state == 3) {
            tv_complaint_content.append("\n");
            tv_complaint_content.append(SpannableStringUtils.getSpannableStringBySizeAndColor(activity, "#FF43BF59", activity.getString(R.string.处理结果) + "：" + item.deal_note));
        } else if (item.complaint_state == 1) {
            tv_complaint_content.append("\n");
            tv_complaint_content.append(SpannableStringUtils.getSpannableStringBySizeAndColor(activity, "#FFFF7800", activity.getString(R.string.处理结果) + "：" + activity.getString(R.string.待处理)));
        }


    }
}
