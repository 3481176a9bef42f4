/*
 * Immutable result of a history page: a message list plus a hasMore flag.
 */
package me.ele.im.base.message;

import java.util.ArrayList;
import java.util.List;

public class MsgListWrapper {

    private final List<EIMMessage> messageList;
    private final boolean hasMore;


    public List<EIMMessage> getMessageList() {
        // A null list is returned as a fresh empty ArrayList on each call, so additions to it are
        // not kept.
        return messageList == null ? new ArrayList<EIMMessage>() : messageList;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public MsgListWrapper(List<EIMMessage> messageList, boolean hasMore) {
        this.messageList = messageList;
        this.hasMore = hasMore;
    }

    public static MsgListWrapper build(List<EIMMessage> messagelist, boolean hasmore) {
        return new MsgListWrapper(messagelist, hasmore);
    }
}
