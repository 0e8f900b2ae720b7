/*
 * Lists the user's payment bindings inside a dialog belonging to WithdrawActivity. Each row shows
 * an icon, a name and an account line, marks the binding whose id equals the id field, and offers
 * a swipe-out delete button. Delete calls PayUdp.delUserPaymentBind; on success it removes the row
 * and makes the activity reload, first clearing activity.paymentBindEntity if the deleted binding
 * was the selected one. Tapping a row's content hands the item to activity.updatePay and dismisses
 * the dialog.
 */
package com.raldera.okhelpyou.ui.withdraw.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldera.frame.glide.GlideApp;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.model.PaymentBindEntity;
import com.raldera.okhelpyou.udp.PayUdp;
import com.raldera.okhelpyou.ui.withdraw.WithdrawActivity;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class PaymentListAdapter extends BaseQuickAdapter<PaymentBindEntity, BaseViewHolder> {
    private WithdrawActivity activity;
    public long id;
    public AlertDialog dialog;
    public PaymentListAdapter(WithdrawActivity activity, List<PaymentBindEntity> data, long id, AlertDialog dialog) {
        super(R.layout.item_payment_list, data);
        this.activity=activity;
        this.id=id;
        this.dialog=dialog;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PaymentBindEntity item) {
        ImageView iv_head = helper.getView(R.id.iv_head);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_bank_account = helper.getView(R.id.tv_bank_account);
        ImageView iv_select = helper.getView(R.id.iv_select);
        SwipeMenuLayout swipe_menu = helper.getView(R.id.swipe_menu);
        Button btnDelete = helper.getView(R.id.btnDelete);
        LinearLayout ll_content = helper.getView(R.id.ll_content);
        GlideApp.loadCircleImage(item.icon,iv_head);
        tv_name.setText(item.name);
        // Joins name and account with three spaces. For example, payment_name "Card" and
        // payment_account "1234" show as "Card   1234".
        tv_bank_account.setText(item.payment_name+"   "+item.payment_account);
        if(id==item.id){
            iv_select.setVisibility(View.VISIBLE);
        }else {
            iv_select.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind and captures this row's item, so a reused view
        // always deletes the item it currently shows.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayUdp.get().delUserPaymentBind(item.id,activity,new HttpCallBack(){

                    @Override
                    public void onSuccess(Object object) {
                        // Closes the open swipe menu on this row before the item is removed and
                        // all rows are redrawn.
                        swipe_menu.quickClose();
                        getData().remove(item);
                        notifyDataSetChanged();
                        // Both branches call initRequest. The only difference is that the
                        // activity's paymentBindEntity is dropped when the deleted id matches the
                        // selected id given at construction.
                        if(id==item.id){
                            activity.paymentBindEntity=null;
                            activity.initRequest();
                        }else {
                            activity.initRequest();
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            }
        });
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is passed to the activity before the dialog closes.
                activity.updatePay(item);
                dialog.dismiss();
            }
        });
    }
}
