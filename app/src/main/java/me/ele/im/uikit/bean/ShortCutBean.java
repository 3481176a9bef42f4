/*
 * Plain data holder for one quick-reply entry: its type code, label, icon, message to send,
 * extension string, action link and extra map. It also carries display defaults as hex color
 * strings, with sending enabled and no red dot.
 */
package me.ele.im.uikit.bean;

import java.util.HashMap;

/**
 * 快捷回复
 */

public class ShortCutBean {

    public int shortcutCode;//快捷操作类型

    /**
     * 快捷回复显示的文案
     */
    public String desc;

    /**
     * 快捷回复文案前面的icon地址
     */
    public String iconUrl;

    public int msgType;

    public String msgContent;

    /**
     * 快捷回复的扩展字段
     */
    public String extension;

    /**
     * 回复后的动作跳转链接
     */
    public String actionUrl;

    public HashMap<String, Object> extra;

    /**
     * 点击快捷回复后，是否发送文本给对方
     */
    public boolean needClientSend = true;

    public int isClientSend;

    public String titleColor = "#11192D";

    public String bgColor = "#E6FFFFFF";

    public String bgFrameColor = "";

    public boolean beShowRedPoint = false;
}
