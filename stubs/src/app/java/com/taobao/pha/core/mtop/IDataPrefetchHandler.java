// Stand-in for the PHA container's prefetch handler (com.taobao.pha.core.mtop.IDataPrefetchHandler).
package com.taobao.pha.core.mtop;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.network.INetworkResponse;

/** Sends a page's data prefetch synchronously; the host supplies it. */
public interface IDataPrefetchHandler {
    INetworkResponse request(JSONObject params);
}
