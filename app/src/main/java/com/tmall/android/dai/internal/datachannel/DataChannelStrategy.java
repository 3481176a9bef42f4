package com.tmall.android.dai.internal.datachannel;

/** How a model's data channel may be read or written; Close means not at all. */
public enum DataChannelStrategy {
    Close
}
