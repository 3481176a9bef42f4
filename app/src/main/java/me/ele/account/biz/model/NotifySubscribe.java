package me.ele.account.biz.model;

import androidx.annotation.Keep;

/**
 * 消息设置相关信息
 *
 */

@Keep
public class NotifySubscribe {

    // 消息设置模块标题
    public String subscribeTitle;
    // 消息设置模块描述
    public String subscribeDesc;
    // 消息模块图标
    public String subscribeIcon;
}
