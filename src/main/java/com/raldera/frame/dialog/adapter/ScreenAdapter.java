/*
 * Binds SelectEntity items into rows of a RecyclerView through the BaseQuickAdapter library, which
 * inflates item_screen and calls convert for each visible row. The row whose id equals selectId
 * gets bold text and a visible check icon. All other rows are drawn plain with the icon hidden.
 */
package com.raldera.frame.dialog.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldera.frame.dialog.entity.SelectEntity;
import com.raldera.okhelpyou.R;

import java.util.List;

public class ScreenAdapter extends BaseQuickAdapter<SelectEntity, BaseViewHolder> {
    private Activity activity;
    /**
     * Id of the entry to highlight; compared with each entity's id while binding, so it may match
     * none or several rows.
     */
    public int selectId;

    public ScreenAdapter(int selectId, List<SelectEntity> data, Activity activity) {
        super(R.layout.item_screen, data);
        this.activity = activity;
        this.selectId = selectId;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, SelectEntity entity) {

        TextView textView = baseViewHolder.getView(R.id.tv_content);
        ImageView imageView = baseViewHolder.getView(R.id.iv_select);
        // Both branches set boldness and visibility because rows are recycled and would otherwise
        // keep a previous item's highlight; INVISIBLE keeps the icon's space so row text lines up.
        if (selectId == entity.getId()) {
            textView.getPaint().setFakeBoldText(true);
            imageView.setVisibility(View.VISIBLE);
        } else {
            textView.getPaint().setFakeBoldText(false);
            imageView.setVisibility(View.INVISIBLE);
        }
        textView.setText(entity.getContent());
    }
}
