package com.taobao.android.searchbaseframe;

/**
 * What the host app tells the search frame about itself: its ids for requests, its network
 * business id, the server version it speaks, and whether it is a debug build.
 */
public interface ConstantAdapter {
    String getTtid();

    String getUtdid();

    boolean isDebug();

    int getNetworkBizId();

    String getServerVersion();
}
