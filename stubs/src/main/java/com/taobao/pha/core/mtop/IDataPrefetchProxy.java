// Stand-in for the PHA container's prefetch proxy (com.taobao.pha.core.mtop.IDataPrefetchProxy).
package com.taobao.pha.core.mtop;

import com.alibaba.fastjson.JSONObject;

/** Sends a page's data prefetch on the container's behalf; the host supplies it. */
public interface IDataPrefetchProxy {
    void requestAsync(JSONObject data, IDataPrefetchProxyCallBack<JSONObject, String> callBack);
}
