// Stand-in for the live-room SDK's network API (com.taobao.taolive.sdk.adapter.network): the SDK is not had here; the program's own adapters carry its requests (over the mtop stand-in) and downloads.
package com.taobao.taolive.sdk.adapter.network;

/** Sends the SDK's calls; the host app provides it. */
public interface INetworkAdapter {
    void request(INetDataObject request, INetworkListener listener);

    NetRequest buildRequest(INetDataObject request);

    NetResponse request(NetRequest request);

    void request(NetRequest request, INetworkListener listener);
}
