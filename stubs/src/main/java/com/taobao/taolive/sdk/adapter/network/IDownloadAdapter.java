// Stand-in for the live-room SDK's network API (com.taobao.taolive.sdk.adapter.network): the SDK is not had here; the program's own adapters carry its requests (over the mtop stand-in) and downloads.
package com.taobao.taolive.sdk.adapter.network;

import java.util.Map;

/** Downloads the SDK's files; the host app provides it. */
public interface IDownloadAdapter {
    int downLoad(Map param, DownLoadListener listener);

    void cancel(int downloadId);
}
