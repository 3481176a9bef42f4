/*
 * An extension point whose default getJsapiCacheData returns null for any page id, API name and
 * App, so implementors override only what they cache.
 */
package com.alibaba.ariver.v8worker;

import com.alibaba.ariver.kernel.api.extension.Extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.fastjson.JSONObject;

public interface JSApiCachePoint extends Extension {

    default JSONObject getJsapiCacheData(String pageId, String api, App app) { return null; }
}
