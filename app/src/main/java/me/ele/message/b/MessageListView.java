/*
 * View contract for a message list screen: implementers show message pages, notices, empty and
 * error states and loading, react to login and logout, and update single entries and
 * per-conversation unread badges.
 */
package me.ele.message.b;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import me.ele.message.entity.MessageData;
import me.ele.message.entity.NotifyMessage;

public interface MessageListView {

    /**
     * The NonNull annotation marks that messages must not be passed as null.
     */
    void showMessages(@NonNull List<MessageData> messages, boolean append);

    void showNotify(@NonNull NotifyMessage notify);

    void showEmpty();

    void refresh();

    void loadMore();

    void showError();

    Context getContext();

    void hideLoading4();

    void setLoading(boolean loading);

    boolean isLoading2();

    void onLogout();

    void onLogin();

    void updateBadge(String cid, int unreadCount);

    void updateMessage(int index, MessageData data);
}
