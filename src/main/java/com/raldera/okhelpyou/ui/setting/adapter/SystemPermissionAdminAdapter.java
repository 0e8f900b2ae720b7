/*
 * Shows one row per permission entry, filling an icon and a title from the entry's fields through
 * the item_system_permission_admin layout.
 */
package com.raldera.okhelpyou.ui.setting.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldera.frame.permission.entity.PermissonEntity;
import com.raldera.okhelpyou.R;

import java.util.List;

public class SystemPermissionAdminAdapter extends BaseQuickAdapter<PermissonEntity, BaseViewHolder> {
    private Activity activity;
    public SystemPermissionAdminAdapter(Activity activity,List<PermissonEntity> data) {
        super(R.layout.item_system_permission_admin, data);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PermissonEntity item) {
        ImageView iv_pic=helper.getView(R.id.iv_pic);
        TextView tv_content=helper.getView(R.id.tv_content);
        // img and title are passed as resource ids, so they must name a drawable and a string
        // resource respectively.
        iv_pic.setImageResource(item.img);
        tv_content.setText(item.title);

    }
}
