package com.taobao.android.rtqandroid;

/**
 * Handed to the native engine, which calls it with the remote (received) audio data the
 * registration's bitmask selects.
 */
public interface RTQRemoteAudioDataCallback {
}
