/*
 * Withdraws part of the user's balance to a bound payout account. onCreate runs initial() and then
 * initRequest, which loads up to 20 bound accounts into list and selects the first one if none is
 * selected yet. Tapping the account row opens DialogUtils.paymentListDialog when accounts exist,
 * or else WithdrawAddActivity under request code 1; its result reloads the list and selects the
 * returned account. Submitting checks the amount against the balance cached in PhoneApplication,
 * then calls PayUdp.userCreateWithdrawal. On success it leaves this screen, opens
 * FeeChargeSuccessActivity and reloads user info.
 */
package com.raldera.okhelpyou.ui.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.raldera.frame.common.CheckUtils;
import com.raldera.frame.common.FontCache;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.TextChangedUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.dialog.DialogUtils;
import com.raldera.frame.glide.GlideApp;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.entity.UserEntity;
import com.raldera.okhelpyou.db.model.PaymentBindEntity;
import com.raldera.okhelpyou.db.model.WithdrawalEntity;
import com.raldera.okhelpyou.udp.PayUdp;
import com.raldera.okhelpyou.udp.UserUdp;
import com.raldera.okhelpyou.ui.BaseActivity;
import com.raldera.okhelpyou.ui.charge.FeeChargeSuccessActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额提现
 */
public class WithdrawActivity extends BaseActivity {
    @BindView(R.id.tv_withdraw_add)
    TextView tv_withdraw_add;

    @BindView(R.id.ll_withdraw_account)
    LinearLayout ll_withdraw_account;

    @BindView(R.id.ll_account)
    LinearLayout ll_account;

    @BindView(R.id.tv_rmb)
    TextView tv_rmb;

    @BindView(R.id.et_amount)
    EditText et_amount;

    @BindView(R.id.tv_withdraw_info)
    TextView tv_withdraw_info;

    @BindView(R.id.tv_withdraw_all)
    TextView tv_withdraw_all;

    @BindView(R.id.tv_submit)
    TextView tv_submit;

    @BindView(R.id.iv_bank_head)
    ImageView iv_bank_head;

    @BindView(R.id.tv_bank_name)
    TextView tv_bank_name;

    @BindView(R.id.tv_bank_account)
    TextView tv_bank_account;





    /**
     * Refilled on every load, and its size decides between the account dialog and the add screen.
     */
    List<PaymentBindEntity> list= new ArrayList<>();

    /**
     * Selected account, null until a load or the add screen supplies one; updatePay only assigns
     * non-null values, so an empty reload hides the row but keeps the old selection.
     */
    public PaymentBindEntity paymentBindEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        initial();
        initRequest();
    }



    @Override
    public void init() {
        setTitle(R.string.余额提现);

    }

    @Override
    public void initView() {
        ll_head_top.setBackgroundColor(getResources().getColor(R.color.main_gray_bg));
        FontCache.setTextFont(et_amount,tv_withdraw_info);
        TextChangedUtils.editTextPrice(et_amount);

        et_amount.setFocusableInTouchMode(true);
        et_amount.setFocusable(true);
        et_amount.requestFocus();
        //弹出键盘
        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                StringUtils.showSystemKeyBoard(et_amount);
            }
        },500);

    }

    @Override
    public void initData() {

        UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
        // Reads the balance from the user entity cached in PhoneApplication, which must not be
        // null here, and formats it with getPrice into the resource's placeholder.
        String str = String.format(activity.getResources().getString(R.string.当前可提现余额xx泰铢),StringUtils.getPrice(userEntity.getBalance()));
        tv_withdraw_info.setText(str);
    }

    @Override
    public void initListener() {
        //选择银行账号
        ll_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty list means a load has run and selected an account, so
                // paymentBindEntity is set by this point.
                if (list.size()>0){
                    DialogUtils.paymentListDialog(list, paymentBindEntity.id,WithdrawActivity.this);
                }else{
                    addBank();
                }

            }
        });
        //全部提现
        tv_withdraw_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills in the whole cached balance in getPrice format and moves the cursor to the
                // end.
                et_amount.setText(StringUtils.getPrice(PhoneApplication.getInstance().getUserEntity().getBalance()));
                et_amount.setSelection(et_amount.length());
            }
        });
        //提交
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: an account must be selected, the parsed amount
                // must be above 0, and it must not exceed the cached balance. For example, with a
                // balance of 100, an entry of 150 fails only the third check.
                if (paymentBindEntity==null){
                    UIUtils.toastById(R.string.请添加账号);
                    return;
                }

                double amount = CheckUtils.checkPrice(et_amount.getText().toString());
                if (amount<=0){
                    UIUtils.toastById(R.string.提现金额必须大于);
                    return;
                }

                if (amount>PhoneApplication.getInstance().getUserEntity().getBalance()){
                    UIUtils.toastById(R.string.提现金额大于可提现金额);
                    return;
                }


                // The amount is formatted again with getPrice before it is sent together with the
                // selected account id.
                PayUdp.get().userCreateWithdrawal(StringUtils.getPrice(amount), paymentBindEntity.id, activity, new HttpCallBack<WithdrawalEntity>() {
                    @Override
                    public void onSuccess(WithdrawalEntity model) {
                        // This screen is left first, and then the success screen opens with the
                        // server's day count in its message.
                        leftClick();
                        // model.day + "" turns the day count into a String for the format
                        // placeholder.
                        String str = String.format(activity.getResources().getString(R.string.预计xx个工作日到账),model.day+"");

                        Intent intent = new Intent(activity, FeeChargeSuccessActivity.class);
                        intent.putExtra("title",getString(R.string.提现成功));
                        intent.putExtra("content",str);
                        startActivity(intent);

                        // User info is reloaded after success because the balance checks above
                        // read the cached user entity.
                        UserUdp.get().getUserInfo();

                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });

            }
        });



    }

    @Override
    public void initRequest() {
        // Only page 1 with 20 rows is requested, so no more than 20 accounts appear in the list.
        requestLoading();
        addHttp(PayUdp.get().getUserPaymentBind(1, 20, new HttpCallBack<List<PaymentBindEntity>>() {
            @Override
            public void onSuccess(List<PaymentBindEntity> accounts) {
                list.clear();
                list.addAll(accounts);
                // An existing selection survives a reload. The first account is taken only when
                // nothing is selected, and an empty result switches the view to the add prompt.
                if (accounts.size()>0){
                    if (paymentBindEntity==null){
                        updatePay(accounts.get(0));
                    }

                }else{
                    updatePay(null);
                }
                requestSuccess();
            }

            @Override
            public void onFailure(String msg) {
                requestFail(msg);
            }
        }));
    }

    public void addBank() {
        Intent intent = new Intent(activity,WithdrawAddActivity.class);
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(intent,1);
    }

    /**
     * PaymentBindEntity model
     *  更新UI
     * */
    public void updatePay(PaymentBindEntity data){
        if (data!=null){
            paymentBindEntity = data;
            ll_withdraw_account.setVisibility(View.VISIBLE);
            tv_withdraw_add.setVisibility(View.GONE);
            GlideApp.loadCircleImage(data.icon,iv_bank_head);
            tv_bank_name.setText(data.name);
            // The holder name and the account number are joined with three spaces.
            tv_bank_account.setText(data.payment_name+"   "+data.payment_account);
        }else{
            ll_withdraw_account.setVisibility(View.GONE);
            tv_withdraw_add.setVisibility(View.VISIBLE);

        }

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            //刷新界面
            initRequest();
            PaymentBindEntity model = (PaymentBindEntity)data.getSerializableExtra("PaymentBindEntity");
            updatePay(model);
        }

    }

    @Override
    public void leftClick() {
        // The keyboard opened in initView is hidden before leaving the screen.
        StringUtils.hideSystemKeyBoard(activity);
        super.leftClick();
    }
}
