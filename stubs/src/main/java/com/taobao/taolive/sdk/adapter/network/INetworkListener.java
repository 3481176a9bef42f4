// Stand-in for the live-room SDK's network API (com.taobao.taolive.sdk.adapter.network): the SDK is not had here; the program's own adapters carry its requests (over the mtop stand-in) and downloads.
package com.taobao.taolive.sdk.adapter.network;

/** Hears how a call ended: success with its parsed answer, a business error, or a system error. */
public interface INetworkListener {
    void onSuccess(int type, NetResponse response, NetBaseOutDo outDo, Object context);

    void onError(int type, NetResponse response, Object context);

    void onSystemError(int type, NetResponse response, Object context);
}
