/*
 * Shows the "my" page: the user's photo and name, a language picker, and rows that open the info,
 * about, privacy, settings and complaint screens, dial a contact number or show the fee
 * description. onCreateView binds the views and pads the status bar placeholder. It then calls
 * init, initView, initData and initListener in that order, and init and initView are empty.
 * initData reads the user once from PhoneApplication into userEntity, which the fee row uses
 * later.
 */
package com.raldera.okhelpyou.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldera.frame.common.UIUtils;
import com.raldera.frame.dialog.DialogUtils;
import com.raldera.frame.glide.GlideApp;
import com.raldera.listener.DialogOnClickListener;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.entity.UserEntity;
import com.raldera.okhelpyou.ui.BaseFragment;
import com.raldera.okhelpyou.ui.MainActivity;
import com.raldera.okhelpyou.ui.setting.AboutActivity;
import com.raldera.okhelpyou.ui.setting.PrivacyPolicyActivity;
import com.raldera.okhelpyou.ui.setting.SettingActivity;
import com.raldera.okhelpyou.ui.setting.UserComplaintActivity;
import com.raldera.okhelpyou.ui.setting.UserInfoActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Locale;

public class MyFragment extends BaseFragment {

    @BindView(R.id.statusBarView)
    View statusBarView;

    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.ll_about)
    LinearLayout ll_about;
    @BindView(R.id.ll_user_privacy)
    LinearLayout ll_user_privacy;

    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_language_thai)
    TextView tv_language_thai;
    @BindView(R.id.tv_language_english)
    TextView tv_language_english;
    @BindView(R.id.tv_language_chine)
    TextView tv_language_chine;
    @BindView(R.id.ll_contact)
    LinearLayout ll_contact;
    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;
    @BindView(R.id.ll_expense_explain)
    LinearLayout ll_expense_explain;
    @BindView(R.id.ll_complaint)
    LinearLayout ll_complaint;
    /**
     * Set in onAttach; the cast throws ClassCastException unless the host is a MainActivity.
     */
    MainActivity activity;
    /**
     * Snapshot taken in initData; clicks read this field, not the application's current user.
     */
    UserEntity userEntity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        ButterKnife.bind(this, view);
        // Sets the placeholder's height to the status bar height before layout, so the content
        // below it starts under the status bar.
        statusBarView.getLayoutParams().height = ImmersionBar.getStatusBarHeight(this);
        init();
        initView();
        initData();
        initListener();


        return view;
    }

    @Override
    public void initData() {
        // Runs first, so the language highlight is set even when there is no user.
        updateLanguage();
        userEntity=PhoneApplication.getInstance().getUserEntity();
        // Without a user, the photo and name keep their layout defaults.
        if (userEntity!=null){
            GlideApp.loadHeadImage(userEntity.getProfile_photo(),iv_head);
            tv_name.setText(userEntity.getNickname());
        }

    }

    /**
     * Colors all three language labels black, then colors green the one matching the default
     * locale's language; any language other than "en" or "th", such as "fr", highlights Chinese,
     * the same as "zh".
     */
    public void updateLanguage() {
        String language = Locale.getDefault().getLanguage();

        // The reset comes first so that, if this runs again after a language change, only one
        // label ends up green.
        tv_language_thai.setTextColor(activity.getResources().getColor(R.color.text_black_color));
        tv_language_english.setTextColor(activity.getResources().getColor(R.color.text_black_color));
        tv_language_chine.setTextColor(activity.getResources().getColor(R.color.text_black_color));

        if (language.equals("zh")) {
            tv_language_chine.setTextColor(activity.getResources().getColor(R.color.text_green_color));
        } else if (language.equals("en")) {
            tv_language_english.setTextColor(activity.getResources().getColor(R.color.text_green_color));
        } else if (language.equals("th")) {
            tv_language_thai.setTextColor(activity.getResources().getColor(R.color.text_green_color));
        } else {
            tv_language_chine.setTextColor(activity.getResources().getColor(R.color.text_green_color));
        }
    }


    public void initListener() {

        rl_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, UserInfoActivity.class);
                startActivity(intent);
            }
        });

        tv_language_thai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each label passes a language and country pair to UIUtils.changeLanguage; this
                // fragment does not redraw itself afterwards.
                UIUtils.changeLanguage("th", "TH");
            }
        });
        tv_language_english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.changeLanguage("en", "US");
            }
        });
        tv_language_chine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.changeLanguage("zh", "CN");
            }
        });
        ll_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AboutActivity.class);
                startActivity(intent);
            }
        });
        ll_user_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
        ll_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:" + "5550100000");
                // ACTION_DIAL opens the dialer with the number filled in and places no call, so no
                // call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });

        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SettingActivity.class);
                startActivity(intent);
            }
        });

        ll_expense_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no user, the row does nothing, as initData leaves the header alone.
                if (userEntity == null) {
                    return;
                }
                // Both dialog callbacks are empty, so the dialog only shows the fee description
                // until it is dismissed.
                DialogUtils.createConfirm(activity, getString(R.string.tip), userEntity.getFee_description(), getString(R.string.sure), new DialogOnClickListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void sure() {

                    }
                });
            }
        });
        ll_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UserComplaintActivity.class);
                startActivity(intent);
            }
        });

    }
    /**
     * onResume does nothing beyond super, so returning from UserInfoActivity does not reload the
     * photo or name; initData runs only from onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
    public void init() {

    }

    public void initView() {

    }


}
