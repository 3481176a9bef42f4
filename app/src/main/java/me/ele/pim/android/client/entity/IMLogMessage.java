/*
 * Models a custom read-receipt message as a subtype of IMMessageImpl. It carries one read message
 * ID and a list of operated message IDs, both plain fields with no validation, and the list setter
 * keeps the caller's list reference.
 */
package me.ele.pim.android.client.entity;

import java.util.List;

import me.ele.pim.android.client.message.IMMessageImpl;

/**
 * 自定义已读消息
 */
public class IMLogMessage extends IMMessageImpl {

    /**
     * 已读的消息ID
     */
    private String beReadMsgId;

    /**
     * OperateMsgIdList 中存储被已读的消息ID
     */
    private List<String> operateMsgIdList;

    public String getBeReadMsgId() {
        return beReadMsgId;
    }

    public void setBeReadMsgId(String beReadMsgId) {
        this.beReadMsgId = beReadMsgId;
    }

    public List<String> getOperateMsgIdList() {
        return operateMsgIdList;
    }

    public void setOperateMsgIdList(List<String> operateMsgIdList) {
        this.operateMsgIdList = operateMsgIdList;
    }

}
