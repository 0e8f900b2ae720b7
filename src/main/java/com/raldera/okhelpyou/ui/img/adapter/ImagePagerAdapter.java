/*
 * Feeds a ViewPager with one image preview page per string in the given list, creating a fresh
 * PreviewImageFragment for each position and handing it that position's URL.
 */
package com.raldera.okhelpyou.ui.img.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.raldera.okhelpyou.ui.img.PreviewImageFragment;

import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference, not copied, so the page count follows the caller's list.
     */
    private List<String> list;

    public ImagePagerAdapter(FragmentManager fm, List<String> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        PreviewImageFragment fragment = new PreviewImageFragment();
        fragment.setUrl(list.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
