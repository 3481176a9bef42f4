package com.lorradex.callback3;

/**
 * A profile passed across the plugin boundary: its name, whether it is ready and its timeout.
 */
public interface DeviceProfile {

    boolean isReady();

    long getTimeout();

    String getName();
}
