/*
 * Displays one full-screen guide image chosen by an index kept in the fragment's arguments.
 * newInstance puts the index into a Bundle, and onCreateView reads it back to pick init1, init2 or
 * init3 for the inflated layout.
 */
package com.raldera.okhelpyou.ui.init;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.raldera.okhelpyou.R;

/**
 * 启动引导界面的图片展示
 */
public class GuideFragment extends Fragment {
    private ImageView init_bg;

    static GuideFragment newInstance(int index) {
        GuideFragment fragment = new GuideFragment();
        // Kept in the arguments rather than a field so the index survives the system recreating
        // the fragment.
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Relies on the fragment having been made by newInstance, which is what sets these
        // arguments.
        int index = getArguments().getInt("index");
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        init_bg = (ImageView) view.findViewById(R.id.init_bg);
        // An index outside 0 to 2 leaves the image as the layout defines it.
        if (index == 0) {
            init_bg.setImageResource(R.drawable.init1);
        } else if (index == 1) {
            init_bg.setImageResource(R.drawable.init2);
        } else if (index == 2) {
            init_bg.setImageResource(R.drawable.init3);
        }
        return view;
    }
}
