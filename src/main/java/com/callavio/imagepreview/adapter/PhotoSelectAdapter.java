/*
 * Binds picker grid cells from data owned by the calling screen: the path array gives the cells,
 * the selection list gives each selected cell its 1-based number, and the duration map marks
 * videos with a length label. The setters only swap references, so the caller must call
 * notifyDataSetChanged afterwards. The list and map are read again on every bind. Taps on the
 * check area go back to the activity by position, and the activity decides what selection means.
 */
package com.callavio.imagepreview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callavio.imagepreview.R;
import com.callavio.imagepreview.ui.PhotoSelectActivity;
import com.raldera.frame.glide.GlideApp;

import java.util.List;
import java.util.Map;

/**
 * Square cells of the picker grid. A selected cell shows its place in the selection; a video shows
 * its length. Tapping the badge calls PhotoSelectActivity.selectView, the rest of the cell is the
 * grid's item click.
 */
public class PhotoSelectAdapter extends BaseAdapter {

    /**
     * Paths in grid order; null makes the grid empty.
     */
    private String[] imgPathlist;
    /**
     * Order matters: a path's index here is the number drawn on its cell.
     */
    private List<String> selectPath;
    /**
     * Only paths with an entry get a length label, and the value is shown exactly as given.
     */
    private Map<String, String> durationMap;
    private final PhotoSelectActivity activity;
    private final int width;

    /**
     * width is the side of each square cell in pixels, and it is also the size thumbnails are
     * loaded at.
     */
    public PhotoSelectAdapter(String[] imgPathlist, List<String> selectPath, Map<String, String> durationMap, PhotoSelectActivity activity, int width) {
        this.imgPathlist = imgPathlist;
        this.selectPath = selectPath;
        this.durationMap = durationMap;
        this.activity = activity;
        this.width = width;
    }

    public void setImgPathlist(String[] imgPathlist) {
        this.imgPathlist = imgPathlist;
    }

    public void setSelectPath(List<String> selectPath) {
        this.selectPath = selectPath;
    }

    public void setDurationMap(Map<String, String> durationMap) {
        this.durationMap = durationMap;
    }

    @Override
    public int getCount() {
        return imgPathlist == null ? 0 : imgPathlist.length;
    }

    @Override
    public Object getItem(int position) {
        return imgPathlist[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_photo_select, parent, false);
            // A freshly inflated cell is forced square at width x width; recycled cells keep these
            // params from their first inflate.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
            holder = new ViewHolder();
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.rl_check = convertView.findViewById(R.id.rl_check);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.tv_check_num = (TextView) convertView.findViewById(R.id.tv_check_num);
            holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String path = imgPathlist[position];
        // The image loads on every bind, so a recycled cell's picture is replaced by this
        // position's picture.
        GlideApp.loadImage(activity, path, holder.iv_photo, width, width, 0, 0, null);

        // Example: if selectPath is [a, c, b] and this cell is b, index is 2 and the badge reads
        // "3". A path not in the selection gives -1, which hides the number.
        int index = selectPath == null ? -1 : selectPath.indexOf(path);
        if (index >= 0) {
            holder.iv_check.setImageResource(R.drawable.photo_checked_normal2);
            holder.tv_check_num.setText(String.valueOf(index + 1));
            holder.tv_check_num.setVisibility(View.VISIBLE);
        } else {
            holder.iv_check.setImageResource(R.drawable.photo_unchecked_normal2);
            holder.tv_check_num.setVisibility(View.GONE);
        }
        // Both branches set visibility, so a recycled video cell does not keep its length label
        // when it shows a photo.
        String duration = durationMap == null ? null : durationMap.get(path);
        if (duration != null) {
            holder.tv_duration.setText(duration);
            holder.tv_duration.setVisibility(View.VISIBLE);
        } else {
            holder.tv_duration.setVisibility(View.GONE);
        }
        // The listener is set again on each bind because a recycled cell may now show a different
        // position.
        holder.rl_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectView(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_photo;
        View rl_check;
        ImageView iv_check;
        TextView tv_check_num;
        TextView tv_duration;
    }
}
