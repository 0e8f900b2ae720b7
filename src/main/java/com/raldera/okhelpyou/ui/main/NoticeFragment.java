package com.raldera.okhelpyou.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.BaseFragment;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Notice tab of MainActivity.
 */
public class NoticeFragment extends BaseFragment {

    @BindView(R.id.statusBarView)
    View statusBarView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        ButterKnife.bind(this, view);
        // Sizes the spacer view to the status bar height, as MyFragment does.
        statusBarView.getLayoutParams().height = ImmersionBar.getStatusBarHeight(this);
        return view;
    }

    @Override
    public void initData() {

    }
}
