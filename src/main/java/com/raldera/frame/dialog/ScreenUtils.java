/*
 * Shows a drop-down list of SelectEntity choices anchored under a view and reports the tapped
 * choice through a PopupListener. ScreenPopup asks PopupBaseDown for a popup that is already
 * displayed, sized by getDropDownHeight to fill the space below the anchor. It then fills that
 * popup's RecyclerView with a ScreenAdapter marking selectId. Tapping a row or the area around the
 * list dismisses the popup, and every dismissal reaches the listener's dismiss callback. A single
 * shared instance is created lazily by get.
 */
package com.raldera.frame.dialog;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.raldera.frame.dialog.adapter.ScreenAdapter;
import com.raldera.frame.dialog.entity.SelectEntity;
import com.raldera.listener.PopupListener;
import com.raldera.okhelpyou.R;

import java.util.List;

public class ScreenUtils {
    public static ScreenUtils utils;

    /**
     * Lazily creates the shared instance on first call and returns the same one afterwards.
     */
    public static ScreenUtils get() {
        if (utils == null)
            utils = new ScreenUtils();
        return utils;
    }

    public void ScreenPopup(int selectId, List<SelectEntity> select, View view, Activity activity, PopupListener popupListener) {
        // The popup is already on screen when returned; the list and listeners are attached to its
        // content view afterwards.
        PopupWindow popupWindow = PopupBaseDown(activity, view, R.layout.popup_screen);
        View inflate = popupWindow.getContentView();
        RecyclerView recyclerView = inflate.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        ScreenAdapter screenAdapter = new ScreenAdapter(selectId, select, activity);
        recyclerView.setAdapter(screenAdapter);
        screenAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                popupWindow.dismiss();
                // The popup is dismissed before the chosen entity is handed to the listener, so
                // the listener's dismiss callback also runs for a selection.
                SelectEntity entity = (SelectEntity) baseQuickAdapter.getItem(position);
                popupListener.select(entity);
            }
        });
        // Taps on the popup's root outside the list rows dismiss it, acting like a tap on a dimmed
        // backdrop.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupListener.dismiss();
            }
        });
    }

    private PopupWindow PopupBaseDown(Activity activity, View view, int layout) {
        View contentView = LayoutInflater.from(activity).inflate(layout, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, getDropDownHeight(activity, view));
        // Focusable plus outside-touchable lets a touch outside the popup close it, which also
        // reaches the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
        return popupWindow;
    }

    /**
     * Returns the pixels from the anchor's bottom edge to the bottom of the real display. For
     * example, a 2400-pixel screen with an anchor at y 300 that is 100 tall gives 2000.
     */
    private int getDropDownHeight(Activity activity, View mAnchorView) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Real metrics include the system bars, so the height reaches the physical bottom of the
        // screen.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        int screenHeight = outMetrics.heightPixels;//总高度
        // Below Android N the popup is given MATCH_PARENT height instead of a measured one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        int[] location = new int[2];
        mAnchorView.getLocationOnScreen(location);
        int popupWindowHeight = screenHeight - (location[1] + mAnchorView.getHeight());//控件距离底部高度
        return popupWindowHeight;
    }
}
