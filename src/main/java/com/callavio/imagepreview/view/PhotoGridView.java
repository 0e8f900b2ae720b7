package com.callavio.imagepreview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.callavio.imagepreview.listener.GridSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid with drag selection: a long press on a cell starts it, moving the finger adds each cell it
 * enters, and lifting it reports all of them to the GridSelectListener.
 */
public class PhotoGridView extends GridView {

    private GridSelectListener gridSelectListener;
    private boolean selecting;
    private final List<Integer> positions = new ArrayList<Integer>();

    public PhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (gridSelectListener == null) {
                    return false;
                }
                selecting = true;
                positions.clear();
                positions.add(position);
                return true;
            }
        });
    }

    public void setGridSelectListener(GridSelectListener gridSelectListener) {
        this.gridSelectListener = gridSelectListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!selecting) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position != INVALID_POSITION && !positions.contains(position)) {
                positions.add(position);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selecting = false;
            // The grid's own gesture ends as cancelled, so the lift does not also click a cell.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            gridSelectListener.onSelectItem(new ArrayList<Integer>(positions));
        }
        return true;
    }
}
