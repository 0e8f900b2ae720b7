/*
 * Names a target page with two keys and a styled link title.
 */
package com.raldera.okhelpyou.db.model;

public class JumpEntity {
    public String page;
    public String key1;
    public String key2;
    public TxtEntity link_title;
}
