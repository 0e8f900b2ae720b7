/*
 * Groups MessageEntity records with end, clear and repull values; the list starts empty.
 */
package org.solsalin.entity;

import java.util.ArrayList;
import java.util.List;

public class MsgListEntity {
	public int end;
	public int clear;
	public String repull;
	public List<MessageEntity> list;
	public MsgListEntity() {
		list = new ArrayList<>();
	}
}
