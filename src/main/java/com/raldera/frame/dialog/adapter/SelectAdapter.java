/*
 * Feeds SelectEntity choices to a ListView-style widget, one item_select row per entry. The row
 * whose id equals selectId is drawn in red text, the others in black. Optional flags give the
 * first row its own background and left-align the text. Rows are recycled through a ViewHolder
 * stored under a dedicated view tag.
 */
package com.raldera.frame.dialog.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldera.frame.dialog.entity.SelectEntity;
import com.raldera.okhelpyou.R;

import java.util.List;

public class SelectAdapter extends BaseAdapter {
    private List<SelectEntity> list;
    private Activity activity;

    public int selectId;
    /**
     * Set to 0 here and not read by any code in this class.
     */
    public int isNullView = 0;
    /**
     * A value of 1 left-aligns the row text; other values leave the layout's own alignment.
     */
    public int gravity = 0;
    /**
     * When true the first row uses the dialog_white_top_click background instead of list_click.
     */
    public boolean isTop = true;

    public SelectAdapter(int selectId, List<SelectEntity> list, Activity activity) {
        this.selectId = selectId;
        this.list = list;
        this.activity = activity;
    }

    /**
     * gravity stays 0.
     */
    public SelectAdapter(int selectId, boolean isTop, List<SelectEntity> list,
                         Activity activity) {
        this.selectId = selectId;
        this.isTop = isTop;
        this.list = list;
        this.activity = activity;
    }

    /**
     * The int arguments come in the order gravity, then selectId, the reverse of the first
     * constructor's leading selectId; isTop keeps its default true.
     */
    public SelectAdapter(int gravity, int selectId, List<SelectEntity> list, Activity activity) {

        this.gravity = gravity;
        this.selectId = selectId;
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // An empty list reports no rows, so getView is never asked for an item it lacks.
        if (list.size() == 0)
            return 0;
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public SelectEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectEntity entity = getItem(position);
        ViewHolder holder;
        // A recycled view is reused only if it carries a holder under tag_select; otherwise a
        // fresh row is inflated and tagged.
        if (convertView == null || convertView.getTag(R.id.tag_select) == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_select, null);
            holder = new ViewHolder();
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            holder.rl_item = convertView.findViewById(R.id.rl_item);
            convertView.setTag(R.id.tag_select, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_select);
        }
        // Backgrounds and colours are reassigned on every bind, so recycled rows don't keep the
        // state of the item they showed before.
        if (isTop && position == 0) {
            holder.rl_item.setBackgroundResource(R.drawable.dialog_white_top_click);
        } else {
            holder.rl_item.setBackgroundResource(R.drawable.list_click);
        }
        if (selectId == entity.getId()) {
            holder.tv_content.setTextColor(activity.getResources().getColor(
                    R.color.text_red_color));
        } else {
            holder.tv_content.setTextColor(activity.getResources().getColor(
                    R.color.text_black_color));
        }
        holder.tv_content.setText(entity.getContent());
        // The ALIGN_PARENT_LEFT rule is added to the text's existing layout params and is not
        // removed when gravity is anything else.
        if (gravity == 1)
            ((RelativeLayout.LayoutParams) holder.tv_content.getLayoutParams())
                    .addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        return convertView;
    }

    public List<SelectEntity> getList() {
        return list;
    }

    /**
     * Replaces the backing list; getCount and getView read the new list on their next call.
     */
    public void setList(List<SelectEntity> list) {
        this.list = list;
    }

    private class ViewHolder {
        private TextView tv_content;
        private RelativeLayout rl_item;

    }

}
