package com.taobao.taolive.sdk.utils;

/** The host app's device-id source, handed in through TLiveAdapter. */
public interface IUTDevice {
}
