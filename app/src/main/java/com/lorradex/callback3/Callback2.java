package com.lorradex.callback3;

/** Receives a device profile once it is known; the profile may be null. */
public interface Callback2 {

    void send(DeviceProfile msg);
}
