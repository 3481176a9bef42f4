// Stand-in for the live-room SDK's network API (com.taobao.taolive.sdk.adapter.network): the SDK is not had here; the program's own adapters carry its requests (over the mtop stand-in) and downloads.
package com.taobao.taolive.sdk.adapter.network;

/** A request object: its API_NAME, VERSION, NEED_ECODE and NEED_SESSION fields and its other fields as parameters. */
public interface INetDataObject {
}
