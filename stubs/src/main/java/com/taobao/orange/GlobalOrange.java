/*
 * Stand-in for the remote configuration SDK's global state: the switches that the program's start
 * sets before init, and the values that the SDK's own request and cache classes read.
 */
package com.taobao.orange;

import android.content.Context;

import com.taobao.orange.inner.INetConnection;
import com.taobao.orange.inner.OfflineConnection;

public class GlobalOrange {

    public static volatile Context context;
    public static volatile String appKey;
    public static volatile String appVersion;
    public static volatile OConstant.ENV env = OConstant.ENV.ONLINE;
    public static volatile boolean isMainProcess = true;
    public static volatile boolean isChannelProcess;
    public static volatile long serverTimeOffset;
    public static volatile long indexDiff;
    public static volatile boolean regexpOptimize;
    public static volatile boolean channelMemoryOptimize;
    public static volatile boolean processIsolated;
    public static volatile boolean processQuery;
    public static volatile boolean loadConfigOptimize;
    public static volatile boolean enableV2AIDL;
    public static volatile Class<? extends INetConnection> netConnection = OfflineConnection.class;
}
