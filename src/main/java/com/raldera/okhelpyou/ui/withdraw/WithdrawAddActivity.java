/*
 * Binds a new withdrawal account from a chosen bank, a holder name and an account number, and
 * returns it to the caller. entity starts as a placeholder with id -1; choosing a bank in
 * BankActivity under request code 1 replaces it with the returned row. Submitting sends that row's
 * bank_id and the two typed fields to PayUdp.setUserPaymentBind. On success the server's account
 * goes back as RESULT_OK data under "PaymentBindEntity"; on failure the server message is shown as
 * a toast.
 */
package com.raldera.okhelpyou.ui.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.model.PaymentBindEntity;
import com.raldera.okhelpyou.udp.PayUdp;
import com.raldera.okhelpyou.ui.BaseActivity;

/**
 * 添加提现账号
 */
public class WithdrawAddActivity extends BaseActivity {
    @BindView(R.id.ll_bank)
    LinearLayout ll_bank;
    @BindView(R.id.tv_bank)
    TextView tv_bank;
    @BindView(R.id.et_alipay_name)
    EditText et_alipay_name;
    @BindView(R.id.et_alipay_account)
    EditText et_alipay_account;
    @BindView(R.id.tv_submit)
    TextView tv_submit;




    /**
     * After a pick this is the BankActivity row, whose bank_id is used on submit.
     */
    PaymentBindEntity entity;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_add);
        initial();
    }

    @Override
    public void init() {
        entity = new PaymentBindEntity();
        entity.id = -1;

    }

    @Override
    public void initView() {
        setTitle("");

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        //选择银行
        ll_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,BankActivity.class);
                // -1 before any pick; after a pick, the chosen row's id, which BankActivity passes
                // on to its adapter.
                intent.putExtra("id",entity.id);
                startActivityForResult(intent,1);

            }
        });

        //提交
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: bank, name, account. The first empty one shows a toast
                // and stops the submit.
                if (tv_bank.length()==0){
                    UIUtils.toastById(R.string.选择银行);
                    return;
                }
                if (et_alipay_name.length()==0){
                    UIUtils.toastById(R.string.请输入姓名);
                    return;
                }
                if (et_alipay_account.length()==0){
                    UIUtils.toastById(R.string.请输入卡号);
                    return;
                }

                // The name and account number are sent exactly as typed.
                PayUdp.get().setUserPaymentBind(entity.bank_id,  et_alipay_name.getText().toString(), et_alipay_account.getText().toString(), activity, new HttpCallBack<PaymentBindEntity>() {
                    @Override
                    public void onSuccess(PaymentBindEntity model) {
                        //绑定账号成功，返回新账号
                        Intent intent = new Intent();
                        intent.putExtra("PaymentBindEntity",model);
                        // The result is set before leaving, so WithdrawActivity receives the new
                        // account in onActivityResult.
                        setResult(RESULT_OK,intent);
                        leftClick();

                    }

                    @Override
                    public void onFailure(String msg) {
                        UIUtils.toastByText(msg);
                    }
                });
            }
        });



    }


    @Override
    public void leftClick() {
        StringUtils.hideSystemKeyBoard(activity);
        super.leftClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            PaymentBindEntity model = (PaymentBindEntity)data.getSerializableExtra("PaymentBindEntity");
            this.entity = model;
            // Showing the bank name also makes tv_bank non-empty, so the first submit check
            // passes.
            tv_bank.setText(model.name);

        }

    }

}
