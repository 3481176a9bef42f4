package me.ele.im.base.conversation;

import me.ele.im.uikit.EIMCallback;

/**
 * Result of a group query, such as all members of a group conversation, given to onResult.
 */
public interface EIMGroupCallback<T> extends EIMCallback<T> {
}
