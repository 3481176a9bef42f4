package com.taobao.tixel.api.media;

/**
 * Hears an event of the sender, with the event's value, such as an output path or an error.
 */
public interface OnEventCallback<T, V> {
    void onEvent(T sender, V value);
}
