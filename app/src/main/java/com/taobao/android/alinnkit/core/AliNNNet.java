package com.taobao.android.alinnkit.core;

/**
 * A loaded inference network, held by the pointer of its native instance.
 */
public class AliNNNet {
    private final long mNativeNetPtr;

    public AliNNNet(long nativeNetPtr) {
        mNativeNetPtr = nativeNetPtr;
    }

    public long getNativeNetPtr() {
        return mNativeNetPtr;
    }
}
