/*
 * Shows the home screen: a header with the user's service totals, balance and order-taking state,
 * above a paged list of call records. onCreateView binds the views, and initView builds the list
 * and its header. initListener then wires the controls, updateData() fills the header from the
 * application's user, and initRequest(1) loads the first page. Each page from CallUdp is merged
 * into the shared list by updateData(List,int), which also records the page number that load-more
 * continues from. The order button, once the sound-record and camera permissions are granted,
 * toggles the user's order state through UserUdp and then redraws the header.
 */
package com.raldera.okhelpyou.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.raldera.frame.common.FontCache;
import com.raldera.frame.common.RecyclerUtils;
import com.raldera.frame.common.RequestUtitls;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.permission.PermissionConstants;
import com.raldera.frame.permission.PermissionHelper;
import com.raldera.frame.permission.entity.PermissonEntity;
import com.raldera.frame.permission.inface.PermissionInface;
import com.raldera.frame.retrofit.entity.PageEntity;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.entity.UserEntity;
import com.raldera.okhelpyou.db.model.CallRecordEntity;
import com.raldera.okhelpyou.udp.CallUdp;
import com.raldera.okhelpyou.udp.UserUdp;
import com.raldera.okhelpyou.ui.BaseFragment;
import com.raldera.okhelpyou.ui.main.adapter.CallRecordAdapter;
import com.raldera.okhelpyou.ui.withdraw.WithdrawActivity;
import com.raldera.okhelpyou.ui.withdraw.WithdrawRecordActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment  {

    @BindView(R.id.rv_list)
    public RecyclerView rv_list;

    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    FragmentActivity activity;

    CallRecordAdapter adapter;

    /**
     * These header views live in layout_home_head, not the fragment layout, so ButterKnife does
     * not bind them and initView looks them up instead.
     */
    TextView tv_service_number;
    TextView tv_service_duration;
    TextView tv_service_income;
    TextView tv_withdraw;
    TextView tv_balance;

    LinearLayout ll_record;
    @BindView(R.id.tv_state)
    TextView tv_state;

    @BindView(R.id.tv_open)
    TextView tv_open;

    @BindView(R.id.tv_fee)
    TextView tv_fee;
    /**
     * Last user read by updateData(); it stays null, and the header stays untouched, while the
     * application holds no user.
     */
    UserEntity userEntity;
    /**
     * Records shown by the adapter, which keeps this same instance; RequestUtitls.updateData and
     * requestFail also work on it.
     */
    private List<CallRecordEntity> list = new ArrayList<>();
    /**
     * Page number of the most recently loaded page, 0 before any load; load-more asks for
     * current+1, so after page 2 it requests page 3.
     */
    private  int current=0;
    /**
     * Rows asked for per page, passed to every getCallRecordList call and to RequestUtitls.
     */
    private int rowCount=20;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a FragmentActivity; every later
        // use of activity relies on it being set here, before onCreateView.
        activity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_you, container, false);
        ButterKnife.bind(this, view);
        isDataInitiated =false;
        initView();
        initListener();
        // The header is filled before the first page arrives, so it shows the stored user even if
        // the request fails.
        updateData();
        initRequest(1);
        return view;
    }

    @Override
    public void initData() {

    }


    private void initView(){

        // Load-more is off at the start, so the first page comes only from initRequest(1) in
        // onCreateView.
        refreshLayout.setEnableLoadMore(false);
        //创建布局管理
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_list.setLayoutManager(linearLayoutManager);
        // The adapter keeps the list field itself, so later merges into list show up without a new
        // adapter.
        adapter = new CallRecordAdapter(activity, list);
        //绑定适配器
        rv_list.setAdapter(adapter);


        // The RecyclerView's parent is passed only to give layout params, since attach is false;
        // the adapter adds the view as a header below.
        View headView = getLayoutInflater().inflate(R.layout.layout_home_head, (ViewGroup) rv_list.getParent(), false);

        // These lookups must run before initListener and updateData, which use ll_record,
        // tv_withdraw and the totals views and would otherwise hit null.
        tv_balance=headView.findViewById(R.id.tv_balance);
        tv_withdraw=headView.findViewById(R.id.tv_withdraw);
        ll_record=headView.findViewById(R.id.ll_record);
        tv_service_number=headView.findViewById(R.id.tv_service_number);
        tv_service_duration=headView.findViewById(R.id.tv_service_duration);
        tv_service_income=headView.findViewById(R.id.tv_service_income);


        adapter.addHeaderView(headView);
        // With this on, the header stays visible while the empty or loading view is shown, so the
        // totals appear before any record loads.
        adapter.setHeaderWithEmptyEnable(true);
        adapter.setEmptyView(RecyclerUtils.getLoading_view(activity,300,null));

        RequestUtitls.preloading(current,rowCount,rv_list,refreshLayout);

        FontCache.setTextFont(tv_service_number,tv_service_duration,tv_service_income,tv_balance);

    }

    private void initListener(){

        tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PermissonEntity> list = new ArrayList<>();
                list.add(PermissionConstants.getSoundRecordInfo());
                list.add(PermissionConstants.getCameraInfo());
                PermissionHelper.getInstance().hasPermission(list, activity, new PermissionInface() {
                    @Override
                    public void granted() {
                        // With no user, nothing is toggled, as updateData leaves the views alone.
                        if (PhoneApplication.getInstance().getUserEntity() == null) {
                            return;
                        }
                        // The new state is the opposite of the stored one: order_state 1 sends 2,
                        // and any other value, such as 0 or 2, sends 1, so the initial 2 is always
                        // overwritten.
                        int state=2;
                        int order_state= PhoneApplication.getInstance().getUserEntity().getOrder_state();
                        if (order_state==1){
                            state=2;
                        }else {
                            state=1;
                        }

                        UserUdp.get().setiInterpreterOrder(state, activity, new HttpCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                // Redraws the header from PhoneApplication's stored user;
                                // onFailure does nothing, so after a failure the button keeps its
                                // old label.
                                updateData();
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }

                    @Override
                    public void denied() {
                        UIUtils.toastById(R.string.nopermission_camera);
                    }
                });

            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 1 and separately asks UserUdp for user info; the
                // header is redrawn only when updateData() runs.
                initRequest(1);
                UserUdp.get().getUserInfo();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Continues from the last page recorded by updateData(List,int).
                initRequest(current+1);
            }
        });

        ll_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WithdrawRecordActivity.class);
                startActivity(intent);
            }
        });
        tv_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WithdrawActivity.class);
                startActivity(intent);
            }
        });


    }



    /**
     * Copies the application's user into the header and the order-state area, and returns without
     * touching any view when there is no user; it runs on view creation and after a successful
     * state toggle.
     */
    public void updateData() {

        userEntity=PhoneApplication.getInstance().getUserEntity();
        if (userEntity==null){
            return;
        }

        tv_service_number.setText(userEntity.getService_number());
        tv_service_duration.setText(userEntity.getService_duration());
        tv_service_income.setText(StringUtils.getPrice(userEntity.getService_income()));
        tv_balance.setText(StringUtils.getPrice(userEntity.getBalance()));

        // Order state 1 shows the open text and a stop button; any other value shows the
        // not-taking text and a start button, with the same text color in both branches.
        if (userEntity.getOrder_state()==1){
            tv_state.setText(R.string.order_open);
            tv_state.setTextColor(getResources().getColor(R.color.text_black_color));
            tv_open.setText(R.string.order_stop);
            tv_open.setBackgroundResource(R.drawable.icon_order_stop);
        }else {

            tv_state.setText(R.string.暂未接单);
            tv_state.setTextColor(getResources().getColor(R.color.text_black_color));
            tv_open.setText(R.string.order_start);
            tv_open.setBackgroundResource(R.drawable.icon_order_start);
        }
        // Joins label, colon, fee and currency, so a fee of 5 gives "<label>:5<currency>".
        tv_fee.setText(getString(R.string.每分钟收入) +":"+userEntity.getFee()+ getString(R.string.泰铢));
    }



    /**
     * The parameter shadows the field; the field changes only when a page arrives, so a failed
     * request leaves current at the last loaded page.
     */
    public void initRequest(int current) {
        // Runs before every page request, whether from the first load, refresh, load-more or
        // retry.
        clearHttpList();
        CallUdp.get().getCallRecordList(current,rowCount, new HttpCallBack<PageEntity<CallRecordEntity>>() {
            @Override
            public void onSuccess(PageEntity<CallRecordEntity> result) {
                updateData(result.getList(),current);
            }

            @Override
            public void onFailure(final String msg) {
                // Failure handling is handed to RequestUtitls with the count of records already
                // held; its retry always reloads from page 1, whatever page failed.
                RequestUtitls.requestFail(msg,list.size(),adapter,refreshLayout,300,activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {
                        initRequest(1);
                    }
                });

            }
        });

    }


    /**
     * Merges one page into list through RequestUtitls and records that page's number;
     * Updata_current is the page asked for in initRequest.
     */
    public void updateData(List<CallRecordEntity> mlist, int Updata_current) {

        this.current = Updata_current;
        RequestUtitls.updateData(list, mlist, Updata_current,rowCount, adapter,refreshLayout,activity,rv_list,300);
    }

}
