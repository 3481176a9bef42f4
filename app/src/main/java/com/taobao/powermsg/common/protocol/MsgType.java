/*
 * Top-level message kinds are numbered 1 to 7. Error is -100, a negative value outside that range,
 * so it cannot be mistaken for any of the kinds.
 */
package com.taobao.powermsg.common.protocol;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 消息类型定义
 */
public final class MsgType {
	// ================
	// Constants
	// ================
	public static final int error 		= -100;

	public static final int msg 		= 1; // 消息
	public static final int count 		= 2; // 数目统计
	public static final int command 	= 3; // 管理指令
	public static final int request 	= 4; // 请求
	public static final int p2p 		= 5; // 点对点
	public static final int report 		= 6; // 上报
	
	public static final int monitor 	= 7; // 监控

	static {
		ReportUtil.addClassCallTime(-843609368);
	}
}
