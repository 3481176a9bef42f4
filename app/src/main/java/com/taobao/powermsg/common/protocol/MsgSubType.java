/*
 * Sub-type codes are grouped by hundreds: 1xx for message content, 3xx for commands, 4xx for pull
 * and request operations, and a separate 5xx group. No two codes repeat, so a sub-type value alone
 * tells which group it belongs to.
 */
package com.taobao.powermsg.common.protocol;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 消息子类型定义
 * 
 */
public final class MsgSubType {
	// ================
	// msg
	// ================
	public static final int textMsg 		= 101; // 文本消息
	public static final int dig 			= 102; // dig
	public static final int state 			= 103; // state
	
	/**
	 * The 5xx block runs from 501 to 504 without gaps and stands apart from the msg and command
	 * sections.
	 */
	public static final int noBizCallBack 	= 501;
	public static final int errorTopic 		= 502;
	public static final int notAlive 		= 503;
	public static final int connectReport 	= 504;
	
	public static final int pullMsg 		= 401; // 推拉消息
	public static final int pullStat 		= 402; // 拉取全局统计数据
	public static final int pullUserList 	= 403; // 拉取用户同步列表
	public static final int pullHistory 	= 404; // 拉取历史消息
	public static final int reqMsg 			= 405; // 请求消息
	
	// ===================
	// command
	// ===================
	public static final int addBlackList 		= 301; // 用户加入黑名单
	public static final int removeBlackList 	= 302; // 用户移出黑名单
	public static final int flowLimit 			= 303; // 流控确认
	public static final int userToken 			= 304; // 更新用户token
	public static final int iosOccupied 		= 305; // iOS设备被占用
	public static final int connectState 		= 306; // 连接状态更新

	static {
		ReportUtil.addClassCallTime(1166597932);
	}
}
