package me.ele.push;

/**
 * Receives envelopes whose content is already parsed into T.
 */
public interface MessageHandler2<T> {
    void onMessage(MessageEnvelope<T> message);
}
