package me.ele.account.biz.model;

import androidx.annotation.Keep;

/**
 * 消息通知开关配置及开通状态
 *
 */
@Keep
public class NotifySwitch2 {

    /**
     * Every field is a plain string, and this class enforces no allowed values.
     */
    public String switchStatus;  // 开关状态
    public String switchCode;    // 开关类码
    public String switchName;    // 开关名字
    public String switchTitle;   // 开关标题
    public String switchDesc;    // 开关描述（没打开时）
    public String switchIcon;    // 开关图标
    public String switchOpenDesc;// 开关描述（打开后状态）

}
