package com.raldera.frame.common;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.raldera.okhelpyou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * These helpers keep SmartRefreshLayout's refresh and load-more state in step with a
 * BaseQuickAdapter's data and its empty, error and footer views.
 */
public class RequestUtitls {

    /***
     * 请求调用失败(全屏刷新界面)
     */
    public static void requestFail(String msg, int listSize, final BaseQuickAdapter adapter, final SmartRefreshLayout smar, final Activity act, final RecyclerUtils.RecyclerCallbackInterFace callback) {
        // Both are finished because either a refresh or a load-more may have started the failed
        // request.
        smar.finishRefresh();
        smar.finishLoadMore();

        // Only listSize 0 replaces the list with a full-page error view carrying a retry button. Any
        // other listSize just shows a toast and leaves the current items in place.
        if (listSize == 0) {
            adapter.setUseEmpty(true);
            adapter.setEmptyView(RecyclerUtils.getFailload_view(msg, act, new RecyclerUtils.RecyclerCallbackInterFace() {
                @Override
                public void retry() {
                    // The loading view is shown before the caller's retry runs, so it is visible
                    // while the new request is in flight.
                    requestLoading(adapter, act);
                    callback.retry();
                }
            }));
        } else {
            UIUtils.toastByText(msg);
        }
    }

    /***
     * 动态计算empty高度尺寸
     * @param msg
     * @param listSize
     * @param adapter
     * @param smar
     * @param emptyHeight
     * @param act
     * @param callback
     */
    public static void requestFail(String msg, int listSize, final BaseQuickAdapter adapter, final SmartRefreshLayout smar, int emptyHeight,
                                   final Activity act, final RecyclerUtils.RecyclerCallbackInterFace callback) {
        // This behaves like the overload above, but emptyHeight (dp, 0 means fill) sizes the error
        // view.
        smar.finishRefresh();
        smar.finishLoadMore();

        if (listSize == 0) {
            adapter.setUseEmpty(true);
            adapter.setEmptyView(RecyclerUtils.getFailload_view(msg, act, emptyHeight, new RecyclerUtils.RecyclerCallbackInterFace() {
                @Override
                public void retry() {
                    requestLoading(adapter, act);
                    callback.retry();
                }
            }));
        } else {
            UIUtils.toastByText(msg);
        }
    }

    /***
     * 请求调用等待(全屏刷新界面)
     */
    public static void requestLoading(BaseQuickAdapter adapter, Activity act) {
        adapter.setUseEmpty(true);
        adapter.setEmptyView(RecyclerUtils.getLoading_view(act));
    }

    /***
     * 刷新界面数据
     */
    public static void updateData(List dataList, List newData, int page, int pageCount, BaseQuickAdapter adapter, SmartRefreshLayout smar, Activity act, RecyclerView recy) {
        // A full page keeps load-more on and drops an end footer left by an earlier short page,
        // while a short page is treated as the last one. The end footer is added on any later
        // page, or on page 1 with at least 9 items; page 1 with 5 items gets none.
        if (newData.size() >= pageCount) {
            smar.setEnableLoadMore(true);
            adapter.removeAllFooterView();
        } else {
            smar.setEnableLoadMore(false);
            if (page != 1 || newData.size() >= 9) {
                adapter.setFooterView(RecyclerUtils.getFooterView(act, recy));
            }
        }
        // Page 1 clears and refills dataList in place before handing it to the adapter. Later
        // pages are appended through the adapter only.
        if (page == 1) {
            smar.finishRefresh();
            dataList.clear();
            dataList.addAll(newData);
            adapter.setList(dataList);
        } else {
            smar.finishLoadMore();
            adapter.addData(newData);
        }
        // The empty placeholder appears only when the adapter holds no items after this update,
        // with headers kept visible.
        if (adapter.getData().size() == 0) {
            adapter.setHeaderWithEmptyEnable(true);
            adapter.setEmptyView(RecyclerUtils.getEmpty_view(act, recy, 0, R.drawable.icon_placeholder_data_null));
        }
    }

    /**
     * This is the same as above, except minHeight (dp, 0 uses the RecyclerView height) sizes the
     * empty view.
     */
    public static void updateData(List dataList, List newData, int page, int pageCount, BaseQuickAdapter adapter, SmartRefreshLayout smar, Activity act, RecyclerView recy, int minHeight) {
        if (newData.size() >= pageCount) {
            smar.setEnableLoadMore(true);
            adapter.removeAllFooterView();
        } else {
            smar.setEnableLoadMore(false);
            if (page != 1 || newData.size() >= 9) {
                adapter.setFooterView(RecyclerUtils.getFooterView(act, recy));
            }
        }
        if (page == 1) {
            smar.finishRefresh();
            dataList.clear();
            dataList.addAll(newData);
            adapter.setList(dataList);
        } else {
            smar.finishLoadMore();
            adapter.addData(newData);
        }
        if (adapter.getData().size() == 0) {
            adapter.setHeaderWithEmptyEnable(true);
            adapter.setEmptyView(RecyclerUtils.getEmpty_view(act, recy, minHeight, R.drawable.icon_placeholder_data_null));
        }
    }


    /**
     * pageCount is captured once when the listener is added. The layout manager must be a
     * LinearLayoutManager, or the cast throws.
     */
    public static void preloading(final int currentPage, final int pageCount, RecyclerView recyc_list, final PreRefreshLayout smar) {
        recyc_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 40 items and pageCount 20 give 40 − last < 10, which fires once the
                // last visible position passes 30. It fires again on every scroll event beyond
                // that point.
                int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // 剩余未显示的条目少于半页时预加载下一页
                if (recyclerView.getAdapter().getItemCount() - lastPosition < pageCount / 2) {
                    smar.preRefresh();
                }
            }
        });
    }
}
