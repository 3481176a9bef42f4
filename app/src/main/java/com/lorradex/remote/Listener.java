package com.lorradex.remote;

/**
 * Told about each event of a remote channel, by type with its data.
 */
public interface Listener {
    void onEvent(String type, String data);
}
