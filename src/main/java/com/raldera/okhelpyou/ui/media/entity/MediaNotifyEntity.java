/*
 * Holds the one type field parsed from a peer JSON notification.
 */
package com.raldera.okhelpyou.ui.media.entity;

public class MediaNotifyEntity {
    public int type;
}
