/*
 * Holds shared conversation state in one lazily created instance: the current conversation, a
 * separate current cid, and the latest conversation list paired with a counter that
 * getConversationList resets.
 */
package me.ele.im.base.conversation;

import android.util.Pair;

import java.util.List;

import me.ele.im.base.constant.EIMConversationTypeEnum;

public class EIMConvManager {

    private EIMConversation conversation;

    public static EIMConvManager getInstance() {
        // The nested Holder class is initialised on first access, which creates the single
        // instance then.
        return EIMConvManager.Holder.INSTANCE;
    }

    public static class Holder {
        private static final EIMConvManager INSTANCE = new EIMConvManager();
    }

    private Pair<Integer, List<EIMConversation>> conversationList;

    public EIMConversation getConversation() {
        if (conversation == null) {
            // Without a set conversation, each call returns a new EIMConversationImpl rather than
            // null.
            return new EIMConversationImpl("");
        }
        return conversation;
    }

    public List<EIMConversation> getConversationList() {
        count = 0;
        return conversationList.second;
    }

    public int getConvCount() {
        return conversationList.first;
    }

    public void setConversationList(List<EIMConversation> conversationList) {
        count++;
        // The pair keeps the count as of this call: two sets give 2, a read resets count, and the
        // next set stores 1.
        this.conversationList = new Pair<>(count, conversationList);
    }

    private int count;

    public void setConversation(EIMConversation conversation) {
        this.conversation = conversation;
    }

    public String getCid() {
        if (conversation == null) {
            return "";
        }
        return conversation.getId();
    }

    private String mCurCid;

    public String getCurCid() {
        return mCurCid;
    }

    public void setCurCid(String curCid) {
        mCurCid = curCid;
    }

    public boolean isTypeMulti() {
        if (conversation == null) {
            return false;
        }
        return conversation.getType() == EIMConversationTypeEnum.MULTI;
    }
}
