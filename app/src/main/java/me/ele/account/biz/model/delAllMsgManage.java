/*
 * Public-field config model for the delete-all-messages popup: switch name, title, content,
 * highlighted phrases and picture URL.
 */
package me.ele.account.biz.model;

import androidx.annotation.Keep;

/**
 * 删除全部消息的弹窗配置
 */
@Keep
public class delAllMsgManage{
    public String delAllMsgSwitchName;
    public String delAllMsgPopTitle;
    public String delAllMsgPopContent;
    public String[] highlightContents;
    public String delAllMsgPopPicUrl;
}
