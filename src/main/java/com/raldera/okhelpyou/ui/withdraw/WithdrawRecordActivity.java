/*
 * Shows the user's withdrawal history as a paged vertical list. onCreate sets the layout, runs the
 * base class setup through initial(), then requests page 1. Pull-to-refresh asks for page 1 again,
 * and load-more asks for current + 1. Each successful response goes through updateData, which
 * records the page number and passes list merging, adapter refresh and refresh-layout state to
 * RequestUtitls.updateData. A failure goes to RequestUtitls.requestFail with a retry that restarts
 * from page 1.
 */
package com.raldera.okhelpyou.ui.withdraw;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.raldera.frame.common.RecyclerUtils;
import com.raldera.frame.common.RequestUtitls;
import com.raldera.frame.retrofit.entity.PageEntity;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.model.WithdrawalEntity;
import com.raldera.okhelpyou.udp.PayUdp;
import com.raldera.okhelpyou.ui.BaseActivity;
import com.raldera.okhelpyou.ui.withdraw.adapter.WithdrawRecordAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    /**
     * 数据列表
     */
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;

    /**
     * The same list instance is given to the adapter in initView and to RequestUtitls.updateData
     * and requestFail, so rows are held here rather than in the adapter.
     */
    private List<WithdrawalEntity> list = new ArrayList<>();
    /**
     * Page number of the last successful response. It starts at 0, so the first load-more asks for
     * page 1 unless a response has already set it.
     */
    private int current = 0;
    /**
     * Page size sent with every request and also given to RequestUtitls for preloading and
     * updates.
     */
    private int rowCount = 20;
    WithdrawRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        initial();
        initRequest(1);
    }

    @Override
    public void init() {
        setTitle(R.string.提现记录);
    }

    @Override
    public void initView() {
        // Load-more starts disabled, and this class never enables it itself, so any change to it
        // happens inside the RequestUtitls calls.
        refreshLayout.setEnableLoadMore(false);
        LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_list.setLayoutManager(manager);
        adapter = new WithdrawRecordAdapter(activity, list);
        rv_list.setAdapter(adapter);
        RequestUtitls.requestLoading(adapter, activity);
        // At this point current is still 0 and rowCount is 20.
        RequestUtitls.preloading(current, rowCount, rv_list, refreshLayout);

    }

    @Override
    public void initListener() {
        // The click handler is empty, so tapping a record does nothing.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initRequest(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one loaded. For example, once page 2 has
                // arrived current is 2 and this requests page 3. The field only changes when the
                // response reaches updateData.
                initRequest(current + 1);
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * 初始化的数据请求函数
     */
    public void initRequest(int current) {
        clearHttpList();
        PayUdp.get().userWithdrawalList(current, rowCount,new HttpCallBack<PageEntity<WithdrawalEntity>>(){
            @Override
            public void onSuccess(PageEntity<WithdrawalEntity> pageEntity) {
                // Uses the page number captured from the parameter, which shadows the field, so
                // the page that was requested is the one recorded.
                updateData(pageEntity.getList(), current);
            }

            @Override
            public void onFailure(String error) {
                // Passes the current row count with the error, and the retry always starts again
                // from page 1 rather than the failed page.
                RequestUtitls.requestFail(error, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {
                        initRequest(1);
                    }
                });
            }
        });
    }

    public void updateData(List<WithdrawalEntity> data, int current) {
        // current changes only on success, so after a failed load-more the next attempt requests
        // the same page again.
        this.current = current;
        RequestUtitls.updateData(list, data, current, rowCount, adapter, refreshLayout, activity, rv_list);
    }
}
