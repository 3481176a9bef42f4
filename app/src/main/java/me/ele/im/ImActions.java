/*
 * Declares the IM operations offered to other code: opening the conversation list or a chat by
 * shop, order, session or shop menu, registering state and general listeners, and managing the
 * connection and session.
 */
package me.ele.im;

import android.content.Context;

import me.ele.im.core.ConversationChangeListener;
import me.ele.im.core.ImListener;

/**
 * IM 对外的操作
 *
 */
public interface ImActions {

    void openConversationList(Context context);

    void openShopChat(String shopId, int sourceType, Context context, String extra);

    void openOrderChat(String orderId, int orderBizType, Context context);

    void openChatWithFlag(String orderNo, int orderBizType, boolean hasChatPermissions, Context context);

    void openSessionChat(String sessionId, int sourceType, Context context);

    void openShopInfoMenu(String sessionId, String text, String extraObj, String extraType, Context context);

    void addStateListener(ConversationChangeListener listener);

    void removeStateListener(ConversationChangeListener listener);

    void addListener(ImListener listener);

    void removeListener(ImListener listener);

    void clearSession();

    boolean isReady();

    void connect();

    /**
     * ConditionalRunner calls this only when ChatManager reports a login and the IM flag is on.
     */
    void disconnect();

    void refresh();
}
