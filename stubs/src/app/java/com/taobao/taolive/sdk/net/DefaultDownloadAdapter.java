// Stand-in for the live SDK's built-in downloader (com.taobao.taolive.sdk.net.DefaultDownloadAdapter):
// TLiveAdapter falls back to it when the host sets none; the program's own DownloadAdapterImpl does the work.
package com.taobao.taolive.sdk.net;

import me.ele.live.adapterimpl.network.DownloadAdapterImpl;

public class DefaultDownloadAdapter extends DownloadAdapterImpl {
}
