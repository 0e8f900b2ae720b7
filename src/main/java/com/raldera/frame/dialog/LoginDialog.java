/*
 * Builds a full-screen login dialog where the user signs in with a phone number and an SMS
 * verification code, and must tick a consent box. All wiring happens in the constructor. The phone
 * field's watcher gates the get-code button. A successful SMS request starts the countdown
 * runnable, which disables that button until it ends. The code field's watcher stores the code and
 * enables login. The login click checks consent and the phone number, then sends both phone and
 * code. The dialog's dismiss callback removes any pending countdown tick so it stops when the
 * dialog closes.
 */
package com.raldera.frame.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldera.frame.common.ClickableSpanUtils;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.listener.DialogDismissListener;
import com.raldera.listener.DialogOnClickListener;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.udp.LoginUdp;

public class LoginDialog {
    /**
     * The countdown currently posted on tv_get_code, kept so a new request or a dismiss can remove
     * its pending tick before another starts.
     */
    BtPauseAccessRunable btPauseAccessRunable;
    /**
     * Consent flag flipped by both the consent row and the agreement text; login is refused while
     * it is false.
     */
    boolean isPrivacy = false;
    /**
     * Last code typed with four or more characters; shorter edits disable login but leave the
     * earlier value here.
     */
    private String smsCode = "";
    /**
     * Shared between the constructor's listeners and the countdown runnable, so it is assigned
     * from the layout before any countdown can be built.
     */
    TextView tv_get_code;

    // Counts down once per second before the verification code can be requested again
    class BtPauseAccessRunable implements Runnable {
        /**
         * Decremented before display, so the first tick shows 59 and the 60th tick, at zero,
         * restores the button.
         */
        private int remainSeconds = 60;

        public BtPauseAccessRunable() {
            // Disabling here matters because run keeps counting only while the button stays
            // disabled.
            tv_get_code.setEnabled(false);
        }

        @Override
        public void run() {
            --remainSeconds;
            // Ticks stop early if something else re-enables the button, such as the phone watcher
            // seeing a valid number.
            if (remainSeconds > 0 && !tv_get_code.isEnabled()) {
                tv_get_code.setText(remainSeconds + "秒后重发");
                tv_get_code.postDelayed(this, 1000);
            } else {
                tv_get_code.setText(R.string.get_verify_number);
                tv_get_code.setEnabled(true);
            }
        }
    }

    public LoginDialog(Activity activity, DialogOnClickListener listener) {
        // The dismiss callback removes the pending countdown tick, so the runnable stops touching
        // the button once the dialog is gone.
        AlertDialog dialog = DialogUtils.createFullScreenAlertDialog(
                activity, R.layout.dialog_login, new DialogDismissListener() {
                    @Override
                    public void dismiss() {
                        if (btPauseAccessRunable != null)
                            tv_get_code.removeCallbacks(btPauseAccessRunable);
                    }
                });
        // Neither an outside touch nor back closes the dialog, so iv_close is the only way out
        // short of a successful login, and it is the path that calls listener.cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setWindowAnimations(R.style.dialogStyle);
        TextView tv_language = dialog.findViewById(R.id.tv_language);
        EditText et_phone = dialog.findViewById(R.id.et_phone);
        tv_get_code = dialog.findViewById(R.id.tv_get_verify_code);
        EditText et_code = dialog.findViewById(R.id.et_verify_code);
        LinearLayout layout = dialog.findViewById(R.id.ll_privacy);
        ImageView iv_privacy = dialog.findViewById(R.id.iv_privacy);
        TextView tv_agreement = dialog.findViewById(R.id.tv_agreement);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        TextView tv_login = dialog.findViewById(R.id.tv_login);
        // The agreement line is rebuilt from empty: plain text, then two clickable spans built
        // from the string resources and their URLs, each wrapped in 《》.
        tv_agreement.setText("");
        tv_agreement.append(activity.getResources().getString(R.string.sign_in_agree) + "《");
        tv_agreement.append(ClickableSpanUtils.getCourseSpannable(activity,
                activity.getResources().getString(R.string.user_agreement), activity.getString(R.string.user_agreement_url)));
        tv_agreement.append("》" + activity.getResources().getString(R.string.and) + "《");
        tv_agreement.append(ClickableSpanUtils.getCourseSpannable(activity,
                activity.getResources().getString(R.string.user_privacy), activity.getString(R.string.user_privacy_url)));
        tv_agreement.append("》");
        // Without LinkMovementMethod the clickable spans appended above would not respond to taps.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.cancel();
            }
        });
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A valid number re-enables get-code and resets its label, which also ends a
                // running countdown on its next tick; an invalid one disables both buttons, so
                // editing the phone also blocks login until the code is retyped.
                if (StringUtils.isPhoneNumber(editable.toString())) {
                    tv_get_code.setEnabled(true);
                    tv_get_code.setText(R.string.get_verify_number);
                } else {
                    tv_get_code.setEnabled(false);
                    tv_login.setEnabled(false);
                }
            }
        });
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the phone field has focus the code field is made unfocusable, so a tap on
                // it reaches its click listener, which restores focusability and moves focus
                // there.
                if (hasFocus) {
                    et_code.setFocusableInTouchMode(false);
                    et_code.setFocusable(false);
                }
            }
        });

        et_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_code.setFocusableInTouchMode(true);
                et_code.setFocusable(true);
                et_code.requestFocus();
            }
        });
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is sent as typed, with the fixed region value "CN".
                LoginUdp.get().smsCode(et_phone.getText().toString(), "CN", activity, new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        UIUtils.toastById(R.string.code_send_you_phone);
                        // Any earlier countdown is removed before posting the new one, so two
                        // runnables never decrement the same label; post runs the first tick at
                        // once rather than after a second.
                        tv_get_code.setEnabled(false);
                        if (btPauseAccessRunable != null)
                            tv_get_code.removeCallbacks(btPauseAccessRunable);
                        tv_get_code.post(btPauseAccessRunable = new BtPauseAccessRunable());
                        et_code.setFocusableInTouchMode(true);
                        et_code.setFocusable(true);
                        et_code.requestFocus();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the button stays enabled, so the user can retry immediately.
                        UIUtils.toastById(R.string.code_send_fail);
                    }
                });
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Four or more characters enable login; for example "1234" enables it and deleting
                // back to "123" disables it again.
                if (editable.length() > 3) {
                    smsCode = editable.toString();
                    tv_login.setEnabled(true);
                } else {
                    tv_login.setEnabled(false);
                }
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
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
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is checked before the phone number, so with both missing only the
                // consent toast shows; smsCode is the value stored by the code watcher, not read
                // from the field here.
                if (isPrivacy) {
                    String phone = et_phone.getText().toString();
                    if (StringUtils.isPhoneNumber(phone)) {
                        LoginUdp.get().userApp(phone, smsCode, activity, new HttpCallBack<String>() {
                            @Override
                            public void onSuccess(String s) {
                                // Only success closes the dialog; failure leaves it open with its
                                // current input.
                                StringUtils.hideSystemKeyBoard(activity);
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    } else {
                        UIUtils.toastById(R.string.please_input_phone_hint);
                    }
                } else {
                    UIUtils.toastById(R.string.please_check_agreement);
                }
            }
        });
    }
}
