/*
 * ImListener subtype that receives the loaded conversation list; the callback is annotated for the
 * UI thread.
 */
package me.ele.im;

import androidx.annotation.UiThread;

import java.util.List;

import me.ele.im.core.ImListener;
import me.ele.im.uikit.Conversation;

public interface ConversationListListener extends ImListener {
    @UiThread
    void onConversationsLoaded(List<Conversation> conversations);
}
