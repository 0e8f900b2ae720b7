/*
 * Binds each payment binding to a row showing its circular icon and name. A check image appears
 * only on the row whose id equals the id field.
 */
package com.raldera.okhelpyou.ui.withdraw.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldera.frame.glide.GlideApp;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.model.PaymentBindEntity;

import java.util.List;

public class BankAdapter extends BaseQuickAdapter<PaymentBindEntity,BaseViewHolder> {
    private Activity activity;
    /**
     * The id is read only inside convert, so a change to it shows only on rows bound afterwards
     * unless the adapter is notified.
     */
    public long id;
    public BankAdapter(Activity activity, List<PaymentBindEntity> data,long id) {
        super(R.layout.item_bank, data);
        this.activity=activity;
        this.id=id;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PaymentBindEntity item) {
        ImageView iv_head = helper.getView(R.id.iv_head);
        TextView tv_name = helper.getView(R.id.tv_name);
        ImageView iv_select = helper.getView(R.id.iv_select);
        GlideApp.loadCircleImage(item.icon,iv_head);
        tv_name.setText(item.name);
        // The GONE branch is needed because row views are reused. Without it, a recycled row could
        // keep the check from an earlier item.
        if(id==item.id){
            iv_select.setVisibility(View.VISIBLE);
        }else {
            iv_select.setVisibility(View.GONE);
        }
    }
}
