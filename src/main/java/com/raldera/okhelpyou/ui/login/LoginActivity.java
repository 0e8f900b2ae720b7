/*
 * Runs a phone-number login screen: the user enters a number, requests an SMS code through
 * LoginUdp, types the code, ticks the agreement box and confirms, and a successful userApp call
 * ends the activity with RESULT_OK. onCreate wires things in a fixed order: init shows any
 * sign-out message from the intent, initView sets focus, keyboard, scrolling and the agreement
 * links, initData sets the region label, and initListener attaches the handlers. The listeners
 * share the fields smsCode, isPrivacy and language. The enabled state of tv_get_code doubles as
 * the signal that stops the resend countdown run by BtPauseAccessRunable.
 */
package com.raldera.okhelpyou.ui.login;

import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.raldera.frame.common.ClickableSpanUtils;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.udp.LoginUdp;
import com.raldera.okhelpyou.ui.BaseActivity;

import timber.log.Timber;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.sv_data)
    NestedScrollView sv_data;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.ll_privacy)
    LinearLayout ll_privacy;
    @BindView(R.id.iv_privacy)
    ImageView iv_privacy;
    @BindView(R.id.tv_language)
    TextView tv_language;
    /**
     * Last code typed that was at least four characters long; it is sent on confirm. If the field
     * is later shortened it keeps its previous value, though confirm is then disabled.
     */
    private String smsCode = "";
    /**
     * The countdown currently posted on tv_get_code, kept so it can be removed before a new one
     * starts and in onDestroy.
     */
    private BtPauseAccessRunable btPauseAccessRunable;
    /**
     * Agreement tick state, toggled by both ll_privacy and tv_agreement; confirm refuses to log in
     * while it is false.
     */
    public boolean isPrivacy = false;
    /**
     * Region code sent with the SMS request; tv_language switches it between CN and TH.
     */
    public String language = "CN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Timber.e("登录"+Looper.myLooper().getThread().getName());
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
        // The toast is shown only when the caller set outLoginMsg to true and supplied a non-empty
        // outMsg.
        if (getIntent().getBooleanExtra("outLoginMsg", false) && StringUtils.isNotEmpty(getIntent().getStringExtra("outMsg"))) {
            UIUtils.toastByText(getIntent().getStringExtra("outMsg"));
        }
    }

    @Override
    public void initView() {
        // Only the phone field starts focusable by touch, so the code field can't be entered until
        // a code is requested or the field is clicked.
        et_phone.setFocusableInTouchMode(true);
        et_code.setFocusableInTouchMode(false);
        // The keyboard is shown after 500 ms, letting the layout settle first.
        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                StringUtils.showSystemKeyBoard(et_phone);
            }
        }, 500);
        // On every layout pass, if the container's top in the window sits above heightPixels minus
        // 150 density units, the scroll view jumps to its bottom. Example: heightPixels 2000 and
        // density 3 give a limit of 1550, so a top at 1200 triggers the scroll.
        sv_data.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout() {
                int[] loc = new int[]{0, 0};
                container.getLocationInWindow(loc);
                if (loc[1] < heightPixels - density * 150){
                    sv_data.fullScroll(View.FOCUS_DOWN);
                }
            }
        });
        // Builds the agreement line from plain text plus two clickable spans; LinkMovementMethod
        // is needed for those spans to receive taps.
        tv_agreement.setText("");
        tv_agreement.append(activity.getResources().getString(R.string.sign_in_agree) + "《");
        tv_agreement.append(ClickableSpanUtils.getCourseSpannable(activity, activity.getResources().getString(R.string.user_agreement)
                , activity.getString(R.string.user_agreement_url)));
        tv_agreement.append("》" + activity.getResources().getString(R.string.and) + "《");
        tv_agreement.append(ClickableSpanUtils.getCourseSpannable(activity, activity.getResources().getString(R.string.user_privacy)
                , activity.getString(R.string.user_privacy_url)));
        tv_agreement.append("》");
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initData() {
        tv_language.setText(getString(R.string.china)+"(86)");
    }

    @Override
    public void initListener() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A valid number enables the code button and resets its label, which also ends a
                // running countdown on its next tick, since the countdown stops once the button is
                // enabled. An invalid number disables both the code and confirm buttons.
                if (StringUtils.isPhoneNumber(s.toString())) {
                    tv_get_code.setEnabled(true);
                    tv_get_code.setText(R.string.get_verify_number);
                } else {
                    tv_get_code.setEnabled(false);
                    tv_confirm.setEnabled(false);
                }
            }
        });
        // The two click handlers swap which field is touch-focusable, leaving one field editable
        // by touch at a time.
        et_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_phone.setFocusableInTouchMode(true);
                et_code.setFocusableInTouchMode(false);
                et_phone.requestFocus();
            }
        });
        et_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_code.setFocusableInTouchMode(true);
                et_phone.setFocusableInTouchMode(false);
                et_code.requestFocus();
            }
        });
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is rechecked here because the countdown re-enables the button when it
                // ends, whatever the phone field then holds.
                if (StringUtils.isPhoneNumber(et_phone.getText().toString())) {
                    LoginUdp.get().smsCode(et_phone.getText().toString(), language, activity, new HttpCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            UIUtils.toastByText(result);
                            // Any earlier countdown is removed before a new one is posted, so only
                            // one ticks; focus then moves to the code field.
                            tv_get_code.setEnabled(false);
                            if (btPauseAccessRunable != null) {
                                tv_get_code.removeCallbacks(btPauseAccessRunable);
                            }
                            tv_get_code.post(btPauseAccessRunable = new BtPauseAccessRunable());
                            et_code.setFocusableInTouchMode(true);
                            et_phone.setFocusableInTouchMode(false);
                            et_code.requestFocus();
                        }

                        @Override
                        public void onFailure(String message) {
                            UIUtils.toastByText(message);
                        }
                    });
                } else {
                    UIUtils.toastById(R.string.input_correct_phone);
                }
            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Four or more characters count as a complete code: "123" keeps confirm disabled,
                // while "1234" enables it and is stored in smsCode.
                if (s.length() > 3) {
                    smsCode=s.toString();
                    tv_confirm.setEnabled(true);
                } else {
                    tv_confirm.setEnabled(false);
                }
            }
        });
        ll_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPrivacy = !isPrivacy;
                if (isPrivacy) {
                    iv_privacy.setImageResource(R.drawable.icon_login_check_pressed);
                } else {
                    iv_privacy.setImageResource(R.drawable.icon_login_check_normal);
                }
            }
        });
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPrivacy = !isPrivacy;
                if (isPrivacy) {
                    iv_privacy.setImageResource(R.drawable.icon_login_check_pressed);
                } else {
                    iv_privacy.setImageResource(R.drawable.icon_login_check_normal);
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement tick is checked before the phone number, so an unticked box gives
                // its own toast even when the number is invalid.
                if (!isPrivacy) {
                    UIUtils.toastById(R.string.please_tick_agreement);
                    return;
                }
                String phone = et_phone.getText().toString();
                if (StringUtils.isPhoneNumber(phone)) {
                    LoginUdp.get().userApp(phone, smsCode, activity, new HttpCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            StringUtils.hideSystemKeyBoard(activity);
                            // RESULT_OK tells the launching activity that login succeeded; the
                            // back path finishes without setting a result.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(String message) {
                        }
                    });

                } else {
                    UIUtils.toastById(R.string.input_correct_phone);
                }
            }
        });
        tv_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only CN and TH are handled; any other value leaves both language and the label
                // unchanged.
                if (language.equals("CN")){
                    language = "TH";
                    tv_language.setText(getString(R.string.Thailand)+"(66)");
                }else if (language.equals("TH")){
                    language = "CN";
                    tv_language.setText(getString(R.string.china)+"(86)");
                }
            }
        });
    }

    /**
     * 计时任务
     *
     */
    class BtPauseAccessRunable implements Runnable {
        /**
         * Starts at 60. Because run decrements before displaying and the first post runs at once,
         * the label shows 59 down to 1, one second apart, and the button resets at 0.
         */
        private int remainSeconds = 60;// 剩余多少秒。

        /**
         * Disabling here matters: run treats an enabled button as a signal to stop, so without it
         * the countdown would end on its first tick.
         */
        public BtPauseAccessRunable() {
            tv_get_code.setEnabled(false);
        }

        @Override
        public void run() {
            remainSeconds--;
            // Stops when the count reaches zero or when something else has re-enabled the button,
            // such as a valid phone edit. In both cases the label and enabled state are restored
            // and no further tick is posted.
            if (remainSeconds <= 0 || tv_get_code.isEnabled()) {
                tv_get_code.setText(R.string.get_verify_number);
                tv_get_code.setEnabled(true);
            } else {
                tv_get_code.setText(remainSeconds + getString(R.string.resend_in_seconds));
                tv_get_code.postDelayed(this, 1000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending tick so the countdown doesn't keep posting against the views of a
        // finished activity.
        if (btPauseAccessRunable != null) {
            tv_get_code.removeCallbacks(btPauseAccessRunable);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through leftClick so the keyboard is hidden before finishing.
        leftClick();
    }

    @Override
    public void leftClick() {
        StringUtils.hideSystemKeyBoard(activity);
        finish();
    }

}
