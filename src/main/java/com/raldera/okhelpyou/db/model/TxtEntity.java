/*
 * Pairs a text string with a color string, as used for JumpEntity's link_title.
 */
package com.raldera.okhelpyou.db.model;

import java.io.Serializable;

public class TxtEntity implements Serializable {
    public String text;
    public String color;
}
