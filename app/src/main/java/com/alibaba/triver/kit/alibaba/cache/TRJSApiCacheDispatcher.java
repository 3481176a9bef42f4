/*
 * Routes JS API cache lookups by api name. getSystemInfo goes to the SystemInfoCachePoint
 * extension and getTinyLocalStorage goes to StorageCachePoint, each created for the given app node
 * and passed the same arguments. Empty or other names return null.
 */
package com.alibaba.triver.kit.alibaba.cache;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.v8worker.JSApiCachePoint;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.alibaba.cache.device.SystemInfoCachePoint;
import com.alibaba.triver.kit.alibaba.cache.storage.StorageCachePoint;

public class TRJSApiCacheDispatcher implements JSApiCachePoint {

  /**
   * 按api名称分发到对应的缓存数据提供者
   */
  @Override
  public JSONObject getJsapiCacheData(String pageId, String api, App app) {
    if (TextUtils.isEmpty(api)) {
      return null;
    }

    if ("getSystemInfo".equals(api)) {
      return ExtensionPoint.as(SystemInfoCachePoint.class).node(app).create().getJsapiCacheData(pageId, api, app);
    }

    if ("getTinyLocalStorage".equals(api)) {
      return ExtensionPoint.as(StorageCachePoint.class).node(app).create().getJsapiCacheData(pageId, api, app);
    }
    return null;
  }

  @Override
  public void onFinalized() {

  }

  @Override
  public void onInitialized() {

  }
}
