/*
 * Plain message object for passing events, with an action string and a free-form message, both
 * public and mutable.
 */
package com.lorrezo.android.mist.api;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 事件传递的消息对象
 *
 */
public class MistEventObject {

    // 动作
    public String action;

    // 其他信息
    public String msg;

    static {
        ReportUtil.addClassCallTime(-665097311);
    }
}
