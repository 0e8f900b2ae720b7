/*
 * Fills each row of a call-record list from a CallRecordEntity: it loads the avatar, puts a string
 * resource in front of the nickname, shows the charge as a price with a plus sign in a cached
 * font, shows the stored duration text and formats the creation time. The activity given to the
 * constructor is kept only to resolve that name prefix.
 */
package com.raldera.okhelpyou.ui.main.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldera.frame.common.DateUtil;
import com.raldera.frame.common.FontCache;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.glide.GlideApp;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.model.CallRecordEntity;

import java.util.List;

public class CallRecordAdapter extends BaseQuickAdapter<CallRecordEntity, BaseViewHolder> {
    private Activity activity;

    public CallRecordAdapter(Activity activity, List<CallRecordEntity> data) {
        super(R.layout.item_call_record, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, CallRecordEntity item) {
        ImageView iv_head = helper.getView(R.id.iv_head);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_balance = helper.getView(R.id.tv_balance);
        TextView tv_duration = helper.getView(R.id.tv_duration);
        TextView tv_time = helper.getView(R.id.tv_time);

        GlideApp.loadHeadImage(item.profile_photo, iv_head);

        // The font is set again on every bind, because BaseQuickAdapter calls convert each time it
        // reuses a row view.
        FontCache.setTextFont(tv_balance);

        tv_name.setText(activity.getString(R.string.server) + item.nickname);
        tv_balance.setText("+" + StringUtils.getPrice(item.total_charge));
        tv_duration.setText(item.duration);
        // create_time is in seconds and a long, so 1700000000 s
        // becomes 1700000000000 ms without int overflow.
        tv_time.setText(DateUtil.longToString("yyyy.MM.dd HH:mm", item.create_time * 1000));
    }
}
