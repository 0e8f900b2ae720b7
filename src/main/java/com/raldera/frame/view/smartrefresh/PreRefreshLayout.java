package com.raldera.frame.view.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * SmartRefreshLayout that can start the next page early (preRefresh), before the footer shows.
 */
public class PreRefreshLayout extends SmartRefreshLayout {

    /**
     * True from a preRefresh until the load is finished, so one early load runs at a time.
     */
    private boolean preLoading = false;

    public PreRefreshLayout(Context context) {
        super(context);
    }

    public PreRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calls the load-more listener silently, once, when load-more is enabled, there is more data
     * and no refresh or load is running.
     */
    public void preRefresh() {
        if (!preLoading && mEnableLoadMore && !mFooterNoMoreData && mState == RefreshState.None
                && mLoadMoreListener != null) {
            preLoading = true;
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        preLoading = false;
        return super.finishLoadMore(delayed, success, noMoreData);
    }
}
