/*
 * Rewrites a message in place into summary text chosen by its numeric type, and any other type
 * keeps its content.
 */
package com.raldera.okhelpyou.udp;

import com.raldera.frame.common.DataCache;
import com.raldera.okhelpyou.db.entity.MsgEntity;

/**
 * 消息摘要文本处理
 */
public class MsgUdp {

	private static MsgUdp http;

	public static MsgUdp get() {
		if (http == null) {
			http = new MsgUdp();
		}
		return http;
	}

	public void getContent(MsgEntity m) {
		if (m.getType() == 3) {
			m.setContent("[图片]");
		} else if (m.getType() == 4) {
			// Types 4 and 12 copy the original content into remark before content is replaced.
			m.setRemark(m.getContent());
			m.setContent("[位置]");
		} else if (m.getType() == 5) {
			m.setContent("[语音]");
		} else if (m.getType() == 6) {
			m.setContent("[文件]");
		} else if (m.getType() == 8) {
			m.setContent("[视频]");
		} else if (m.getType() == 12) {
			m.setRemark(m.getContent());
			m.setContent("[名片]" + m.getContent());
		} else if (m.getType() == 120) {
			// Shows 您 when uid equals srcId, otherwise the friend's nickname looked up in
			// DataCache by fid.
			m.setContent((m.getUid() == m.getSrcId() ? "您" : DataCache.get().getFriendEntity(m.getFid()).getNickName()) + "撤销了一条消息");
		}
	}

}
