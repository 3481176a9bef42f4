package me.ele.im.core;

/**
 * The conversation listener under the name the unread-count registrations use; it is told the
 * changed conversations through {@link ConversationChangeListener#change}.
 */
public interface UnreadChangeListener extends ConversationChangeListener {
}
