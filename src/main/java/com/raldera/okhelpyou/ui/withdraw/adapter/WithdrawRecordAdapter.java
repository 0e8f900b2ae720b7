/*
 * Fills one withdrawal record row with a circular icon, the 提现至 string followed by the bank name,
 * the time, and the amount in a cached font. It also shows a state label coloured by the numeric
 * state. For state 2 it shows a remark line under the row; for other states that line is hidden.
 */
package com.raldera.okhelpyou.ui.withdraw.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldera.frame.common.FontCache;
import com.raldera.frame.glide.GlideApp;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.model.WithdrawalEntity;

import java.util.List;

public class WithdrawRecordAdapter extends BaseQuickAdapter<WithdrawalEntity, BaseViewHolder> {
    private Activity activity;

    public WithdrawRecordAdapter(Activity activity, List<WithdrawalEntity> data) {
        super(R.layout.item_withdraw_record, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WithdrawalEntity item) {
        ImageView iv_head = helper.getView(R.id.iv_head);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_money = helper.getView(R.id.tv_money);
        TextView tv_state = helper.getView(R.id.tv_state);
        TextView tv_content = helper.getView(R.id.tv_content);
        // The font is set on every bind, because the holder may be reused from another row.
        FontCache.setTextFont(tv_money);
        GlideApp.loadCircleImage(item.icon, iv_head);
        tv_name.setText(activity.getString(R.string.提现至) + item.bank_name);
        tv_time.setText(item.ctime);
        tv_money.setText(item.amount);
        // State 0 is green, 2 is red, and any other value is black. The label text comes from
        // state_str and not from this code.
        if (item.state == 0) {
            tv_state.setTextColor(activity.getResources().getColor(R.color.text_green_color));
        } else if (item.state == 2) {
            tv_state.setTextColor(activity.getResources().getColor(R.color.text_red_color));
        } else {
            tv_state.setTextColor(activity.getResources().getColor(R.color.text_black_color));
        }
        tv_state.setText(item.state_str);
        // State 2 is the only case that shows check_remark. Hiding the line otherwise stops a
        // reused row from keeping an earlier record's remark.
        if(item.state == 2){
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(item.check_remark);
        }else {
            tv_content.setVisibility(View.GONE);
        }

    }
}
