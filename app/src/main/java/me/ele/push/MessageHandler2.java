package me.ele.push;

/**
 * Receives messages whose content is already parsed into T.
 */
public interface MessageHandler2<T> {
    void handle(PushMessage<T> message);
}
