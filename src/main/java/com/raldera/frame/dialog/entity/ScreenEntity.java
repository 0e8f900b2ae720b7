/*
 * Declares a plain holder class with two public int fields, id and name, and no behaviour.
 */
package com.raldera.frame.dialog.entity;

/**
 * 筛选实体
 */
public class ScreenEntity {

    public int id;
    public int name;
}
