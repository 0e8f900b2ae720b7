/*
 * Shows the signed-in user's profile, service figures and order-taking state, and lets the user
 * switch that state or open their profile. All rendering goes through updateData, which reads the
 * user kept by PhoneApplication rather than any callback result, so the cached user is shown at
 * view creation and again after each network call. initData calls initRequest, which asks UserUdp
 * for user info and re-renders on success. The bottom bar asks for audio-recording and camera
 * permission, then sends the flipped order state and re-renders when it succeeds.
 */
package com.raldera.okhelpyou.ui.mian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldera.frame.common.FontCache;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.glide.GlideApp;
import com.raldera.frame.permission.PermissionConstants;
import com.raldera.frame.permission.PermissionHelper;
import com.raldera.frame.permission.entity.PermissonEntity;
import com.raldera.frame.permission.inface.PermissionInface;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.entity.UserEntity;
import com.raldera.okhelpyou.udp.UserUdp;
import com.raldera.okhelpyou.ui.BaseFragment;
import com.raldera.okhelpyou.ui.setting.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_service_number)
    TextView tv_service_number;
    @BindView(R.id.tv_service_duration)
    TextView tv_service_duration;
    @BindView(R.id.tv_service_income)
    TextView tv_service_income;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.tv_open)
    TextView tv_open;
    /**
     * Host activity taken in onAttach. It serves as the context for the permission helper, the
     * order-state request and the profile intent.
     */
    FragmentActivity activity;


    /**
     * The user that updateData last read from PhoneApplication. It can be null.
     */
    UserEntity userEntity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is a FragmentActivity. Any other host throws
        // ClassCastException here.
        activity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_you, container, false);
        // Binding must come before initView, because every view field is null until this call
        // fills it.
        ButterKnife.bind(this, view);
        // Resets BaseFragment's flag each time a new view is created.
        isDataInitiated = false;
        initView();
        initListener();
        // Draws the cached user at once, before any network refresh has run.
        updateData();
        return view;
    }

    private void initView() {
        // FontCache styles the four numeric views, which are then given fake-bold paint.
        FontCache.setTextFont(tv_service_number, tv_service_duration, tv_service_income, tv_balance);

        tv_service_number.getPaint().setFakeBoldText(true);
        tv_service_duration.getPaint().setFakeBoldText(true);
        tv_service_income.getPaint().setFakeBoldText(true);
        tv_balance.getPaint().setFakeBoldText(true);
    }


    @Override
    public void initData() {
        initRequest();
    }


    private void initListener() {
        ll_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both permissions are checked in one call, so granted runs only through the
                // helper's single callback.
                List<PermissonEntity> permissonEntityList = new ArrayList<>();
                permissonEntityList.add(PermissionConstants.getSoundRecordInfo());
                permissonEntityList.add(PermissionConstants.getCameraInfo());
                PermissionHelper.getInstance().hasPermission(permissonEntityList, activity, new PermissionInface() {
                    @Override
                    public void granted() {
                        // With no user, nothing is toggled, as updateData leaves the views alone.
                        if (PhoneApplication.getInstance().getUserEntity() == null) {
                            return;
                        }
                        int order_state = PhoneApplication.getInstance().getUserEntity().getOrder_state();
                        // Sends the opposite state. Current state 1 sends 2; any other value, for
                        // example 0 or 2, sends 1.
                        UserUdp.get().setiInterpreterOrder(order_state == 1 ? 2 : 1, activity, new HttpCallBack() {
                            @Override
                            public void onSuccess(Object obj) {
                                // Redraws from PhoneApplication's user. A failure is ignored and
                                // leaves the views as they were.
                                updateData();
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }

                    @Override
                    public void denied() {
                        // One toast message is shown whichever of the two permissions was refused.
                        UIUtils.toastById(R.string.nopermission_camera);
                    }
                });
            }
        });

        rl_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, UserInfoActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void initRequest() {
        UserUdp.get().getUserInfo(new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // Success redraws from the cached user; a failure changes nothing on screen.
                updateData();
            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    /**
     * 更新用户数据
     */
    public void updateData() {
        // With a null user, the method returns without touching any view, so the old values stay.
        userEntity = PhoneApplication.getInstance().getUserEntity();
        if (userEntity != null) {
            GlideApp.loadHeadImage(userEntity.getProfile_photo(), iv_head);
            tv_name.setText(userEntity.getNickname());
            tv_service_number.setText(userEntity.getService_number());
            tv_service_duration.setText(userEntity.getService_duration());
            // The income and balance are formatted by StringUtils.getPrice, then suffixed with
            // "CNY".
            tv_service_income.setText(StringUtils.getPrice(userEntity.getService_income()) + "CNY");
            tv_balance.setText(StringUtils.getPrice(userEntity.getBalance()) + "CNY");

            // State 1 means taking orders: a green "open" label and a button that offers to stop.
            // Any other value shows red "stopped" and offers to start. This matches the toggle in
            // the bottom-bar listener.
            if (userEntity.getOrder_state() == 1) {
                tv_state.setText(R.string.order_open);
                tv_state.setTextColor(getResources().getColor(R.color.text_green_color));
                tv_open.setText(R.string.order_stop);
            } else {
                tv_state.setText(R.string.order_stop);
                tv_state.setTextColor(getResources().getColor(R.color.text_red_color));
                tv_open.setText(R.string.order_start);
            }
        }
    }
}
