/*
 * A plain data holder read through public fields; only perm has a getter.
 */
package com.raldera.frame.permission.entity;

/**
 * 权限说明：图标、标题、内容（资源id，title为0时不显示）和权限名
 */
public class PermissonEntity {
    public int id;
    public int img;
    public int title;
    public int content;
    public String perm;

    public String getPerm() {
        return perm;
    }
}
