/*
 * Shows a first-run guide of three swipeable image pages, then sends the user on to login.
 * initView builds GuideFragment pages with indexes 0 to 2 and a page listener that moves the
 * highlighted dot among tip1, tip2 and tip3, swapping the dot row for the submit button on the
 * last page. onCreate also stores 1 under the "GuideActivity" preference, which the launch screen
 * reads to decide whether to show this guide again.
 */
package com.raldera.okhelpyou.ui.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raldera.frame.common.ValueUtils;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.BaseActivity;
import com.raldera.okhelpyou.ui.init.adapter.MyFragmentPagerAdapter;
import com.raldera.okhelpyou.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 安装后第一次运行引导
 */
public class GuideActivity extends BaseActivity {
    @BindView(R.id.listContent)
    ViewPager listContent;
    @BindView(R.id.ll_switch)
    LinearLayout ll_switch;
    @BindView(R.id.tip1)
    ImageView tip1;
    @BindView(R.id.tip2)
    ImageView tip2;
    @BindView(R.id.tip3)
    ImageView tip3;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();
        initListener();
        // Written as soon as the guide opens, not when the user reaches the end, so leaving early
        // still counts as having seen it.
        ValueUtils.setPrefsLong("GuideActivity", 1);
    }

    @Override
    public void initView() {
        List<Fragment> list = new ArrayList<>();
        Fragment pageFragment = GuideFragment.newInstance(0);
        Fragment pageFragment1 = GuideFragment.newInstance(1);
        Fragment pageFragment2 = GuideFragment.newInstance(2);

        list.add(pageFragment);
        list.add(pageFragment1);
        list.add(pageFragment2);

        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), list);
        listContent.setAdapter(pagerAdapter);
        // A limit of 4 covers all three pages, so none of them is torn down while swiping back and
        // forth.
        listContent.setOffscreenPageLimit(4);
        // Registered after the adapter is set, so it does not fire for the first page; the look of
        // page 0 before any swipe comes from the layout.
        listContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one dot gets the pressed background; positions other than 0, 1 and 2
                // change nothing.
                if (position == 0) {
                    tip1.setBackgroundResource(R.drawable.bg_init_pressed);
                    tip2.setBackgroundResource(R.drawable.bg_init_normal);
                    tip3.setBackgroundResource(R.drawable.bg_init_normal);
                    tv_submit.setVisibility(View.GONE);
                    ll_switch.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    tip1.setBackgroundResource(R.drawable.bg_init_normal);
                    tip2.setBackgroundResource(R.drawable.bg_init_pressed);
                    tip3.setBackgroundResource(R.drawable.bg_init_normal);
                    tv_submit.setVisibility(View.GONE);
                    ll_switch.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    tip1.setBackgroundResource(R.drawable.bg_init_normal);
                    tip2.setBackgroundResource(R.drawable.bg_init_normal);
                    tip3.setBackgroundResource(R.drawable.bg_init_pressed);
                    // Only the last page offers the submit button, and it takes the place of the
                    // dot row.
                    tv_submit.setVisibility(View.VISIBLE);
                    ll_switch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initListener() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, LoginActivity.class));
                // Finishing after starting login keeps the guide out of the back stack, so Back
                // from login does not return here.
                activity.finish();
            }
        });
    }
}
