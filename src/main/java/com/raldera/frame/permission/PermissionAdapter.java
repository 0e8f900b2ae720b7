/*
 * Adapts a list of PermissonEntity items into rows that each show an icon, a title and a content
 * text. Entries without a positive title, and the single placeholder row produced for an empty
 * list, have their content layout set to GONE. This way, companion permissions that share another
 * row's explanation show no content of their own.
 */
package com.raldera.frame.permission;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldera.frame.permission.entity.PermissonEntity;
import com.raldera.okhelpyou.R;

import java.util.List;

/**
 * <pre>
 *     desc   : 权限的说明
 * </pre>
 */
public class PermissionAdapter extends BaseAdapter {
    /**
     * The caller's list is read directly, not copied.
     */
    private List<PermissonEntity> list;
    private Activity activity;

    public PermissionAdapter(Activity activity, List<PermissonEntity> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // An empty list still reports one row (size 0 gives count 1), and that row receives a null
        // item.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public PermissonEntity getItem(int position) {
        // A position at or past the list size yields null, which getView treats as a hidden row.
        if (position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PermissonEntity item = getItem(position);
        ViewHolder viewHolder = null;
        // A recycled view without a ViewHolder tag is treated like a missing one and inflated
        // again.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_permission, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_premission = convertView.findViewById(R.id.iv_premission);
            viewHolder.tv_premission_title = convertView.findViewById(R.id.tv_premission_title);
            viewHolder.tv_premission_content = convertView.findViewById(R.id.tv_premission_content);
            viewHolder.ll_premission = convertView.findViewById(R.id.ll_premission);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only items with a positive title are shown; PermissionConstants never sets title on the
        // extra entries it adds to a list.
        if (item != null && item.title > 0) {
            viewHolder.ll_premission.setVisibility(View.VISIBLE);
            viewHolder.iv_premission.setImageResource(item.img);
            viewHolder.tv_premission_title.setText(item.title);
            viewHolder.tv_premission_content.setText(item.content);
        } else {
            viewHolder.ll_premission.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the four child views, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private ImageView iv_premission;
        private TextView tv_premission_title;
        private TextView tv_premission_content;
        private LinearLayout ll_premission;
    }
}
