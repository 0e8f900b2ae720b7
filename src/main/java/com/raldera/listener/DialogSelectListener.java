/*
 * Callback that receives the list item chosen in a dialog.
 */
package com.raldera.listener;

import com.raldera.frame.dialog.entity.SelectEntity;

/**
 * 弹窗列表item点击回调
 */
public interface DialogSelectListener {
    void select(SelectEntity data);
}
