// Stand-in for the offline-package cache's answer (com.taobao.zcache.model.ZCacheResourceResponse).
package com.taobao.zcache.model;

import java.io.InputStream;
import java.util.Map;

/** A cached resource: whether it was found, its data and headers. */
public class ZCacheResourceResponse {
    public boolean isSuccess;
    public InputStream inputStream;
    public Map<String, String> headers;
}
