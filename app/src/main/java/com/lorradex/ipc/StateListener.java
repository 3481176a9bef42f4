package com.lorradex.ipc;

/**
 * Receives a plugin's state change forwarded from another process: the plugin's name, the state
 * and its extra text.
 */
public interface StateListener {
    void onStateChanged(String instanceName, int stateType, String extra);
}
