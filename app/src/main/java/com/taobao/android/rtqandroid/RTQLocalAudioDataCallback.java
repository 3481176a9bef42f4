package com.taobao.android.rtqandroid;

/**
 * Handed to the native engine, which calls it with the local (captured) audio data the
 * registration's bitmask selects.
 */
public interface RTQLocalAudioDataCallback {
}
