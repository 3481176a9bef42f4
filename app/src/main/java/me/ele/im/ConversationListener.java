package me.ele.im;

import androidx.annotation.UiThread;

import java.util.List;

import me.ele.im.core.ImListener;
import me.ele.im.uikit.Conversation;

/**
 * 通用的會話列表回調。
 *
 */
public interface ConversationListener extends ImListener {

    /**
     * @param conversationList 會話列表
     */
    @UiThread
    void onConversations(List<Conversation> conversationList);

}
