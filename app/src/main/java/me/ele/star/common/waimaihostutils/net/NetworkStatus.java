package me.ele.star.common.waimaihostutils.net;

/**
 * The kind of network the device is on, as NetMonitor reads it.
 */
public enum NetworkStatus {
    NotReachable,
    Wifi,
    TwoG,
    ThreeG,
    FourG
}
