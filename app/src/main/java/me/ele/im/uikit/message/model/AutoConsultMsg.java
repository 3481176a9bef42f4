/*
 * Describes one auto-consult entry: its itemType and action strings, the AutoConsultItemData to
 * render, the dispatch URLs used for a jump action, and a free-form msgTag. The itemType and
 * action strings are turned into constants by the forNumber methods of AutoConsultBean.
 */
package me.ele.im.uikit.message.model;

import java.util.List;

import me.ele.im.base.entity.MsgTargetUrl2;

public class AutoConsultMsg {

    //ITEM_TEXT ITEM_CARD
    private String itemType;

    private AutoConsultItemData itemData;

    //ACTION_SEND_MSG 代表点击发送相应的文本消息
    //ACTION_JUMP_URL 代表跳转到urlDispatchModels的url中
    private String action;

    /**
     * Only has a use when action is ACTION_JUMP_URL. Nothing here checks that pairing, so for
     * other actions the list may be null or ignored.
     */
    private List<MsgTargetUrl2> urlDispatchModels;

    public String getMsgTag() {
        return msgTag;
    }

    public void setMsgTag(String msgTag) {
        this.msgTag = msgTag;
    }

    private String msgTag;

    /**
     * The last parameter, tag, is stored in msgTag. No argument is checked, and each list is
     * stored by reference.
     */
    public AutoConsultMsg(String itemType, AutoConsultItemData itemData, String action,
                          List<MsgTargetUrl2> urlDispatchModels, String tag) {
        this.itemType = itemType;
        this.itemData = itemData;
        this.action = action;
        this.urlDispatchModels = urlDispatchModels;
        this.msgTag = tag;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public AutoConsultItemData getItemData() {
        return itemData;
    }

    public void setItemData(AutoConsultItemData itemData) {
        this.itemData = itemData;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<MsgTargetUrl2> getUrlDispatchModels() {
        return urlDispatchModels;
    }

    public void setUrlDispatchModels(List<MsgTargetUrl2> urlDispatchModels) {
        this.urlDispatchModels = urlDispatchModels;
    }

}
