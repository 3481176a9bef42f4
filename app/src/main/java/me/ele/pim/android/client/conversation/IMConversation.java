package me.ele.pim.android.client.conversation;

import me.ele.pim.android.client.constant.IMConversationTypeEnum;
import me.ele.pim.android.client.message.IMMessage;

/**
 * A conversation of the IM client: the session that messages belong to, kept by the store and
 * handed to conversation listeners.
 */
public interface IMConversation {

    String getId();

    IMConversationTypeEnum getType();

    String getName();

    /** The latest message of the conversation, or null when it has none. */
    IMMessage getMessage();

    int getUnReadCount();

    String getDraft();

    boolean isTopFlag();

    /** The stored list of mentions, as text. */
    String getAt();

    long getCreateTime();

    long getUpdateTime();

    String getSimSpell();

    String getFullSpeall();

    String getFullSpeallSplit();

    /** The number of members taking part; 0 while it is not known yet. */
    int getAllPeopleNum();

    /** 1 once the conversation has been seen by the client, see IMState.isNewConversation. */
    int getLifeCycle();
}
