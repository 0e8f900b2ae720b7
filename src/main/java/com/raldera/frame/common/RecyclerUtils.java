/*
 * Builds the placeholder views shown inside a list: a loading view, an error view whose refresh
 * button calls back, an empty view with an optional image, and an end-of-list footer. Each call
 * inflates a fresh view. The height arguments are in dp and are converted with DensityUtil.dip2px;
 * a value of 0 or less makes the view fill its parent, or, for the empty view, take the
 * RecyclerView's current height. The shorter overloads delegate to the longer ones with a null
 * message and height 0.
 */
package com.raldera.frame.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldera.okhelpyou.R;

/***
 * recyclerview空布局、错误页面与底部布局
 */
public class RecyclerUtils {

    public static View getLoading_view(Activity act) {
        // Height 0 and a null message make the view fill the parent and keep the layout's default
        // text.
        return getLoading_view(act, 0, null);
    }

    public static View getLoading_view(Activity act, int miniheight, String msg) {
        View loadingView = LayoutInflater.from(act).inflate(R.layout.layout_list_loading, null);
        LinearLayout view = loadingView.findViewById(R.id.ll_preloading);
        TextView tvMsg = loadingView.findViewById(R.id.tv_msg);
        if (miniheight > 0) {
            // The layout params are set by hand because inflating with a null parent drops the
            // root's own params from the XML.
            loadingView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(act, miniheight)));
        } else {
            loadingView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // A null or empty msg leaves the layout's built-in text in place.
        if (StringUtils.isNotEmpty(msg)) {
            tvMsg.setText(msg);
        }
        return loadingView;
    }

    public static View getFailload_view(final Activity act, final RecyclerCallbackInterFace callbackInterFace) {
        return getFailload_view(null, act, callbackInterFace);
    }

    public static View getFailload_view(String msg, final Activity act, final RecyclerCallbackInterFace callbackInterFace) {
        return getFailload_view(msg, act, 0, callbackInterFace);
    }

    /**
     * callbackInterFace is invoked on every tap of tv_refresh, with no guard against repeated
     * taps.
     */
    public static View getFailload_view(String msg, final Activity act, int miniheight, final RecyclerCallbackInterFace callbackInterFace) {


        View errorView = LayoutInflater.from(act).inflate(R.layout.layout_list_error, null);
        if (miniheight > 0) {
            errorView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(act, miniheight)));
        } else {
            errorView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The message goes into tv_retry, while the tap target is the separate tv_refresh view.
        TextView tvMsg = errorView.findViewById(R.id.tv_retry);
        TextView tvRefresh = errorView.findViewById(R.id.tv_refresh);
        if (StringUtils.isNotEmpty(msg)) {
            tvMsg.setText(msg);
        }

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackInterFace.retry();
            }
        });
        return errorView;
    }

    public static View getEmpty_view(Activity act, RecyclerView recyclerView, int miniheight) {
        return getEmpty_view(act, recyclerView, miniheight, 0);
    }

    /**
     * imgid 0 or less keeps the image defined in the layout.
     */
    public static View getEmpty_view(Activity act, RecyclerView recyclerView, int miniheight, int imgid) {
        // Inflating against the RecyclerView's parent with attachToRoot false resolves the XML
        // params for that parent without attaching the view; the params are then overwritten
        // below.
        View emptyView = act.getLayoutInflater().inflate(R.layout.layout_list_empty, (ViewGroup) recyclerView.getParent(), false);

        ImageView ivNull = emptyView.findViewById(R.id.iv_null);

        if (imgid > 0) {
            ivNull.setImageResource(imgid);
        }
        if (miniheight > 0) {
            emptyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(act, miniheight)));
        } else {
            // getHeight() is 0 before the RecyclerView has been laid out, which gives a
            // zero-height empty view in that case.
            emptyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, recyclerView.getHeight()));
        }

        return emptyView;
    }


    /***
     * 获取底部布局
     * @param act
     * @param recyclerView
     * @return
     */
    public static View getFooterView(Activity act, RecyclerView recyclerView) {
        return act.getLayoutInflater().inflate(R.layout.layout_list_end, (ViewGroup) recyclerView.getParent(), false);
    }


    /**
     * retry() has an empty default body, so a subclass that does not override it makes the refresh
     * button do nothing.
     */
    public static abstract class RecyclerCallbackInterFace {
        public void retry() {
        }

    }
}
