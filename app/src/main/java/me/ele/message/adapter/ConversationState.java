package me.ele.message.adapter;

public interface ConversationState {
    boolean isUnRead();

    void clearUnRead();

    long getTimeMillis();
}
