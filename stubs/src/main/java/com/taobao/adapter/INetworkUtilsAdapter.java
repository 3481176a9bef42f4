// Stand-in for the media SDK's network hook (com.taobao.adapter.INetworkUtilsAdapter).
package com.taobao.adapter;

/** Where the media SDK reads the network state. */
public interface INetworkUtilsAdapter {
    String getNetworkStutas();

    boolean isConnected();
}
