package com.taobao.taopai.stage;

/**
 * Hears that a source, such as an image host, has a new frame or image ready.
 */
public interface OnReadyStateChangedCallback {
    void onReadyStateChanged(Object source);
}
