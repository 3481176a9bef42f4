package me.ele.star.common.waimaihostutils.net.callback;

import me.ele.star.common.waimaihostutils.net.NetworkStatus;

/**
 * Tells the HTTP layer which kind of network the device is on.
 */
public interface INetMonitor {

    NetworkStatus getStatus();
}
