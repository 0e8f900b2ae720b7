/*
 * Lists the user's complaint call records a page at a time. onCreate sets the layout, runs the
 * base setup and asks for page 1. initRequest fetches a page of rowCount items through UserUdp.
 * updateData records the page number and hands the rows to RequestUtitls.updateData along with the
 * list behind the adapter. Pull-to-refresh and the failure retry both restart from page 1, while
 * load-more asks for the page after current.
 */
package com.raldera.okhelpyou.ui.setting;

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
import com.raldera.okhelpyou.db.model.UserComplaintEntity;
import com.raldera.okhelpyou.udp.UserUdp;
import com.raldera.okhelpyou.ui.BaseActivity;
import com.raldera.okhelpyou.ui.setting.adapter.UserComplaintAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class UserComplaintActivity extends BaseActivity {

	@BindView(R.id.refreshLayout)
	PreRefreshLayout refreshLayout;

	@BindView(R.id.rv_list)
	public RecyclerView rv_list;

	UserComplaintAdapter adapter;
	/**
	 * This one instance is given to the adapter and to RequestUtitls.updateData, and its size is
	 * passed to requestFail.
	 */
	private List<UserComplaintEntity> list= new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_complaint);
		initial();
		initRequest(1);
	}

	@Override
	public void init() {
		setTitle(R.string.我的投诉);
	}

	@Override
	public void initView() {
		refreshLayout.setEnableLoadMore(false);	//关闭加载更多
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				activity, LinearLayoutManager.VERTICAL, false);
		rv_list.setLayoutManager(linearLayoutManager);
		adapter = new UserComplaintAdapter(activity, list);
		rv_list.setAdapter(adapter);

		//加载提示
		RequestUtitls.requestLoading(adapter,activity);
		//设置刷新区域
		RequestUtitls.preloading(current,rowCount,rv_list,refreshLayout);
	}

	@Override
	public void initData() {

	}


	@Override
	public void initListener() {
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {

			}
		});
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				initRequest(1);
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// current here is the page last stored by updateData; for example, it is 2 after
				// page 2 arrived, so this asks for page 3.
				initRequest(current + 1);
			}
		});
	}
	/**
	 * The parameter current shadows the field; the callbacks capture the requested page, and the
	 * field changes only in updateData on success. If page 3 fails, the field stays 2, so the next
	 * load-more asks for 3 again.
	 */
	public void initRequest(int current){
		clearHttpList();
		UserUdp.get().userComplaintCallRecordList(current, rowCount, new HttpCallBack<PageEntity<UserComplaintEntity>>() {
			@Override
			public void onSuccess(PageEntity<UserComplaintEntity> pageEntity) {
				updateData(pageEntity.getList(),current);
			}

			@Override
			public void onFailure(String msg) {
				RequestUtitls.requestFail(msg, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
					@Override
					public void retry() {
						// Retry reloads from page 1 rather than repeating the page that failed.
						initRequest(1);
					}
				});
			}
		});
	}

	public void updateData(List<UserComplaintEntity> slist,int current){
		this.current = current;
		RequestUtitls.updateData(list,slist,current,rowCount,adapter,refreshLayout,activity,rv_list);
	}
}
