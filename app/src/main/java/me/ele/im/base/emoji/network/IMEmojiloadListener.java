package me.ele.im.base.emoji.network;

/**
 * Told when an emoji package load has finished.
 */
public interface IMEmojiloadListener {

    void loadEnd(boolean success);
}
