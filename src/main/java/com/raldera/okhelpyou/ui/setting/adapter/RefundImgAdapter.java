/*
 * Feeds a grid of up to three image thumbnails, plus an optional trailing add tile, from a list of
 * image sources that the caller supplies. getCount adds one position when adding is enabled and
 * fewer than three images exist. getItem returns null for that position, and getView draws the add
 * icon there. Each image cell's delete control removes its entry from that same list and refreshes
 * the adapter.
 */
package com.raldera.okhelpyou.ui.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.raldera.okhelpyou.R;

import java.util.List;

public class RefundImgAdapter extends BaseAdapter {


    private Context context;
    /**
     * Kept as the caller's list and not copied, so deletions made here change it for the caller
     * too.
     */
    private List<CharSequence> list;
    private int itemWidth;
    private boolean isDelete;
    private boolean isAdd;
    public RefundImgAdapter(Context context, List<CharSequence> list, int width, boolean isAdd, double density) {
        this.context=context;
        this.list=list;
        this.isAdd=isAdd;
        // Subtracts 36 density-scaled pixels of spacing and splits the rest into three square
        // cells. For example, width 1080 at density 3 gives (1080 - 90 - 18) / 3 = 324 pixels.
        this.itemWidth= (int) ((width-30*density- 6*density)/3);
    }


    @Override
    public int getCount() {
        // The add tile is counted only while fewer than three entries exist. With two images and
        // isAdd true the count is 3; with three images it stays 3.
        if (list.size()<3&&isAdd) {
            return list.size()+1;
        }
        return  list.size();
    }

    @Override
    public CharSequence getItem(int position) {
        // Any position past the list's end, which is only the add tile, yields null.
        if (position<list.size()) {
            return  list.get(position);
        }
        return  null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CharSequence image=getItem(position);
        ViewHolder viewHolder;
        // Reuses a view only if it carries a ViewHolder tag; otherwise it inflates a fresh cell
        // and tags it.
        if (convertView==null||convertView.getTag()==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_refund_img,null);
            viewHolder=new ViewHolder();
            viewHolder.iv_img=convertView.findViewById(R.id.iv_img);
            viewHolder.rl_delete=convertView.findViewById(R.id.rl_delete);
            convertView.setTag(viewHolder);

        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Forces every image to itemWidth by itemWidth on each bind, whichever view is being
        // reused.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(this.itemWidth,this.itemWidth);
        viewHolder.iv_img.setLayoutParams(layoutParams);
        // A null item is the add tile: it shows the add drawable and hides the delete control, so
        // it cannot be removed.
        if (image==null) {
            Glide.with(context).load(R.drawable.icon_add_pictures_click).into(viewHolder.iv_img);
            viewHolder.rl_delete.setVisibility(View.GONE);
        }else{
            Glide.with(context).load(image).into(viewHolder.iv_img);
            viewHolder.rl_delete.setVisibility(View.VISIBLE);
        }
        viewHolder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.remove(position);
                notifyDataSetChanged();
            }

        });




        return convertView;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete=isDelete;

    }

    public boolean getIsDelete() {
        return isDelete;
    }

    private static class ViewHolder{
        private ImageView iv_img;
        private RelativeLayout rl_delete;
    }
}
