/*
 * Public-field record for one message, holding ids, read state, times, content and a code.
 */
package org.solsalin.entity;

public class MessageEntity {
	public long uid;
	public long version;
	public int state;
	public long guid;
	public long gid;
	public long msgid;
	public int read_state;
	public long read_time;
	public long time;
	public String content;
	public String promsgid;
	public int code;
}
