/*
 * Shows a paged list of interpreter call records from CallUdp, with pull-to-refresh and load-more.
 * Pull-to-refresh and initData ask for page 1, while load-more asks for the page after current.
 * initRequest drops the previously tracked requests and registers the new one. On success,
 * updateData records the page and hands the rows to RequestUtitls.updateData together with the
 * shared list. On failure, RequestUtitls.requestFail runs with a retry that restarts from page 1.
 */
package com.raldera.okhelpyou.ui.mian;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldera.frame.common.RecyclerUtils;
import com.raldera.frame.common.RequestUtitls;
import com.raldera.frame.retrofit.entity.PageEntity;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.model.CallInterpreterEntity;
import com.raldera.okhelpyou.udp.CallUdp;
import com.raldera.okhelpyou.ui.BaseFragment;
import com.raldera.okhelpyou.ui.mian.adapter.ServerAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ServerFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    ServerAdapter adapter;
    /**
     * The single list passed to the adapter and to the RequestUtitls helpers, so the rows shown
     * come from this object.
     */
    List<CallInterpreterEntity> list = new ArrayList<>();

    Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server, container, false);
        ButterKnife.bind(this, view);
        isDataInitiated = false;
        initView();
        initListener();
        return view;
    }

    private void initView() {
        LinearLayoutManager ms_mannager = new LinearLayoutManager(getActivity());
        ms_mannager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(ms_mannager);

        // The adapter receives the shared list and this fragment as well as the activity.
        adapter = new ServerAdapter(activity, this, list);
        rv_list.setAdapter(adapter);

        RequestUtitls.requestLoading(adapter, activity);
        // Receives current's value at this moment, which is 0 on a new instance, along with a page
        // size of 20.
        RequestUtitls.preloading(current, rowCount, rv_list, refreshLayout);
    }

    @Override
    public void initData() {

        initRequest(1);
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initRequest(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for the page after the last one loaded. For example, once page 2 has
                // loaded, this asks for page 3.
                initRequest(current + 1);
            }
        });
    }


    /**
     * The last page loaded successfully, 0 before any load. Requested pages start at 1.
     */
    private int current = 0;
    private int rowCount = 20;

    public void initRequest(int current) {
        // Clears the fragment's tracked requests before addHttp registers the new call.
        clearHttpList();
        addHttp(CallUdp.get().getCallInterpreterList(current, rowCount, new HttpCallBack<PageEntity<CallInterpreterEntity>>() {
            @Override
            public void onSuccess(PageEntity<CallInterpreterEntity> callInterpreterEntityPageEntity) {
                // Passes the requested page, which is the parameter and not the field. The field
                // therefore advances only on success.
                updateData(callInterpreterEntityPageEntity.getList(), current);
            }

            @Override
            public void onFailure(String msg) {
                // Passes the number of rows already shown. The retry always restarts from page 1.
                RequestUtitls.requestFail(msg, ServerFragment.this.list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {
                        initRequest(1);
                    }
                });
            }
        }));
    }

    /**
     * 更新列表数据
     */
    public void updateData(List<CallInterpreterEntity> rows, int current) {
        // Recorded only after a successful load, so a failed load-more leaves the next request
        // aimed at the same page.
        this.current = current;
        RequestUtitls.updateData(list, rows, current, rowCount, adapter, refreshLayout, activity, rv_list);
        // The empty view is rebuilt on every update, with the no-data placeholder drawable.
        adapter.setHeaderWithEmptyEnable(true);
        adapter.setEmptyView(RecyclerUtils.getEmpty_view(activity, rv_list, 0, R.drawable.icon_placeholder_data_null));
    }
}
