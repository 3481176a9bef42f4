/*
 * Receives the chosen phrase's text together with its index.
 */
package me.ele.im.uikit.phrase;

/**
 * 点击常用语发送时的回调。
 */
public interface OnSendPhraseListener {

    void onSendPhrase(String phrase, int index);
}
