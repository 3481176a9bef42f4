/*
 * Holds one conversation's order id, conversation id, unread count and a short prefix. The
 * conversation id is normalized to end with "@eleme", and the prefix is cut to at most two
 * characters.
 */
package me.ele.im;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class ConversationSummary {

    public void setConversationId(String id) {
        this.conversationId = appendElemeSuffix(id);
    }

    private String appendElemeSuffix(String id) {
        if (TextUtils.isEmpty(id)) {
            return id;
        }
        if (id.endsWith("@eleme")) {
            return id;
        }
        return id + "@eleme";
    }

    public String orderId;
    public String conversationId;
    public int unreadCount = 0;
    public String prefix;

    public void setPrefix(String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            return;
        }
        // Strings under three characters are kept whole and longer ones cut to the first two, so
        // "ab" stays "ab" and "abcd" becomes "ab"; an empty prefix leaves the previous value.
        if (prefix.length() < 3) {
            this.prefix = prefix;
        } else {
            this.prefix = prefix.substring(0, 2);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "orderId:" + orderId + "--cid:" + conversationId + "--unread:" + unreadCount;
    }
}
