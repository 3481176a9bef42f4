// Stand-in for the live-room SDK's network API (com.taobao.taolive.sdk.adapter.network): the SDK is not had here; the program's own adapters carry its requests (over the mtop stand-in) and downloads.
package com.taobao.taolive.sdk.adapter.network;

/** The parsed answer of a request; subclasses hold the data of their API. */
public class NetBaseOutDo {
    public Object getData() {
        return null;
    }
}
