/*
 * Shows the list of banks a withdrawal account can belong to, and hands the tapped bank back to
 * the screen that opened it. onCreate runs BaseActivity's initial() and then requests page 1 from
 * PayUdp.getBankList. Every response goes through updateData, which records the page number and
 * lets RequestUtitls merge the rows into the list that BankAdapter shares. A tap returns RESULT_OK
 * with the chosen PaymentBindEntity under the extra "PaymentBindEntity", and then the activity
 * finishes.
 */
package com.raldera.okhelpyou.ui.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.raldera.okhelpyou.db.model.PaymentBindEntity;
import com.raldera.okhelpyou.udp.PayUdp;
import com.raldera.okhelpyou.ui.BaseActivity;
import com.raldera.okhelpyou.ui.withdraw.adapter.BankAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：银行
 */
public class BankActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;

    BankAdapter adapter;

    private List<PaymentBindEntity> list = new ArrayList<>();

    /**
     * Number of the last page loaded; it stays 0 until the first response arrives. rowCount is the
     * page size sent with every request.
     */
    private int current = 0;
    private int rowCount = 20;
    /**
     * The caller's "id" extra, handed to BankAdapter; it is read in init, so init has to run
     * before initView builds the adapter.
     */
    long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        initial();
        initRequest(1);
    }




    @Override
    public void init() {
        setTitle(R.string.选择银行);

        // Defaults to -1 when the extra is missing; WithdrawAddActivity sends -1 until a bank has
        // been picked once.
        id = getIntent().getLongExtra("id",-1);

    }


    @Override
    public void initView() {
        // Load-more starts disabled, so the load-more listener set below can only fire after
        // something turns it back on.
        refreshLayout.setEnableLoadMore(false);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(manager);
        adapter = new BankAdapter(activity,list,id);
        rv_list.setAdapter(adapter);

        RequestUtitls.requestLoading(adapter, activity);

        RequestUtitls.preloading(current,rowCount,rv_list,refreshLayout);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        //条目点击监听事件
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The listener's adapter is wildcard-typed, so the row at position is cast back to
                // PaymentBindEntity.
                PaymentBindEntity model = (PaymentBindEntity)adapter.getItem(position);
                Intent intent = new Intent();
                // WithdrawAddActivity reads this same key in onActivityResult to fill in its bank.
                intent.putExtra("PaymentBindEntity",model);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always starts again from page 1.
                initRequest(1);
            }
        });
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for the page after the last one recorded; for example, with current at 2
                // this requests page 3.
                initRequest(current+1);
            }
        });
    }



    /**
     * 接口请求
     * current 请求页数
     * */
    public void initRequest(final int current) {
        clearHttpList();
        addHttp(PayUdp.get().getBankList(current, rowCount, new HttpCallBack<PageEntity<PaymentBindEntity>>() {
            @Override
            public void onSuccess(PageEntity<PaymentBindEntity> pageEntity) {
                // The page passed to initRequest is stored, not the field, so a page-1 response
                // (from a refresh or a retry) sets current back to 1.
                updateData(pageEntity.getList(), current);
            }

            @Override
            public void onFailure(String msg) {
                // Passes the number of rows already shown, plus a retry callback that reloads from
                // page 1 instead of retrying the page that failed.
                RequestUtitls.requestFail(msg, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {
                        initRequest(1);
                    }
                });
            }
        }));
      }


    public void updateData(List<PaymentBindEntity> results, final int page){
        // Stores the page just received. The next load-more asks for page + 1.
        this.current = page;
        RequestUtitls.updateData(list,results,current,rowCount,adapter,refreshLayout,activity,rv_list);

    }


}
