package me.ele.im.base.emoji.network;

/**
 * The host's request for emoji data (version check, package info).
 */
public interface ILoadAction {

    void doAction(String url, RequestEmojiBody body, EIMEmojiResultCallBack callBack);
}
