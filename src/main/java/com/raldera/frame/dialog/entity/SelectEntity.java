/*
 * One choice in a dialog list: id is what the selected id is compared with, and content is the
 * shown text.
 */
package com.raldera.frame.dialog.entity;

/**
 * 弹窗列表的选项
 */
public class SelectEntity {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
