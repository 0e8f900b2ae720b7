/*
 * A one-method callback that DialogUtils calls from a dialog's OnDismissListener.
 */
package com.raldera.listener;

/**
 * 弹窗关闭回调
 */
public interface DialogDismissListener {

    void dismiss();
}
