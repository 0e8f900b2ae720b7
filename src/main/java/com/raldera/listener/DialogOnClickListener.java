/*
 * Button callbacks for DialogUtils.createConfirm; its one-button form only calls sure().
 */
package com.raldera.listener;

/**
 * 确认框按钮回调
 */
public interface DialogOnClickListener {

    void cancel();

    void sure();
}
