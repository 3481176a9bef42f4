package com.taobao.taolive.sdk.utils;

/** The server clock, as the host app knows it. */

public interface ITimestampSynchronizer {

    /** Server time in milliseconds. */
    long getServerTime();
}
