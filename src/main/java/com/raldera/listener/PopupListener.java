/*
 * Callback that receives the chosen popup item and hears when the popup closes.
 */
package com.raldera.listener;

import com.raldera.frame.dialog.entity.SelectEntity;

/**
 * 弹窗item点击回调
 */
public interface PopupListener {
    void select(SelectEntity data);

    void dismiss();
}
