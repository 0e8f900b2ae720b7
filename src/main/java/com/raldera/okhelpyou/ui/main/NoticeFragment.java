/*
 * Lists system notices from the local greenDAO database whose Uid matches ValueUtils.getUid().
 * Each row parses the notice's JSON template into a title line and a content line, with the
 * formatted time appended. The query runs again on resume, when the hidden tab is shown, and on
 * pull-to-refresh. Load-more is off because every matching row is loaded at once.
 */
package com.raldera.okhelpyou.ui.main;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldera.frame.common.DateUtil;
import com.raldera.frame.common.RecyclerUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.entity.MsgSystemEntity;
import com.raldera.okhelpyou.db.greendao.MsgSystemEntityDao;
import com.raldera.okhelpyou.ui.BaseFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notice tab of MainActivity: the system notices NoticeResp stored for this user, newest first.
 * They are read again each time the tab is shown.
 */
public class NoticeFragment extends BaseFragment {

    @BindView(R.id.statusBarView)
    View statusBarView;

    PreRefreshLayout refreshLayout;
    RecyclerView rv_list;
    Activity activity;
    BaseQuickAdapter<MsgSystemEntity, BaseViewHolder> adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that the layout manager and the empty view can be built in onCreateView.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        ButterKnife.bind(this, view);
        // Sizes the spacer view to the status bar height, as MyFragment does.
        statusBarView.getLayoutParams().height = ImmersionBar.getStatusBarHeight(this);
        // Only statusBarView is bound, so the list views are looked up here.
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rv_list = view.findViewById(R.id.rv_list);
        refreshLayout.setEnableLoadMore(false);
        rv_list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // Uses the platform two-line list item: text1 gets the title, and text2 gets the content
        // followed by the time.
        adapter = new BaseQuickAdapter<MsgSystemEntity, BaseViewHolder>(android.R.layout.simple_list_item_2) {
            @Override
            protected void convert(BaseViewHolder helper, MsgSystemEntity item) {
                // tpl_data holds the notice's title and content.
                String title = "";
                String content = "";
                // If tpl_data is not valid JSON, the exception is logged and title and content
                // stay empty, so text2 reads as an empty line followed by the time. A missing
                // title or content key gives an empty string through optString.
                try {
                    JSONObject tpl = new JSONObject(item.getTpl_data());
                    title = tpl.optString("title");
                    content = tpl.optString("content");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                helper.setText(android.R.id.text1, title);
                helper.setText(android.R.id.text2, content + "\n" + DateUtil.longToString("yyyy.MM.dd HH:mm", item.getTime()));
            }
        };
        rv_list.setAdapter(adapter);
        // The placeholder view appears whenever the list set by initData is empty, for example
        // when the uid has no stored notices.
        adapter.setEmptyView(RecyclerUtils.getEmpty_view(activity, rv_list, 300, R.drawable.icon_placeholder_data_null));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // initData queries the database synchronously, so the refresh indicator can be
                // stopped as soon as it returns.
                initData();
                refreshLayout.finishRefresh();
            }
        });
        return view;
    }

    /**
     * The tabs are shown and hidden, not replaced, so showing this tab reloads it here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so notices stored while it was in the background
        // appear without a manual refresh.
        initData();
    }

    @Override
    public void initData() {
        // Sorts by time with the newest first, and notices with the same time fall back to the
        // higher id first. Example: two notices with equal time and ids 4 and 9 list 9 above 4.
        adapter.setList(PhoneApplication.getInstance().getDaoSession().getMsgSystemEntityDao().queryBuilder()
                .where(MsgSystemEntityDao.Properties.Uid.eq(ValueUtils.getUid()))
                .orderDesc(MsgSystemEntityDao.Properties.Time, MsgSystemEntityDao.Properties.Id)
                .list());
    }
}
