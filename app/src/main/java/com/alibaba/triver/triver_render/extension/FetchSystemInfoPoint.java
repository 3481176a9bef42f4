/*
 * Declares an extension point whose implementations synchronously return system information for a
 * given App as a fastjson JSONObject.
 */
package com.alibaba.triver.triver_render.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

public interface FetchSystemInfoPoint extends Extension  {

    /**
     * 请求Client统一系统信息
     */
    JSONObject syncFetchSystemInfo(App app);
}
