/*
 * Reads two JSON strings from the "l_river_prefetch" group through IConfigProxy and parses them
 * with fastjson, one into the global switch and one into the per-app entries. Both methods return
 * null when the proxy is missing, the string is empty, or parsing throws, so callers must check
 * for null; PrefetchManager treats any of these cases as prefetch being off. Parse failures are
 * logged, not thrown.
 */
package com.lorrezo.lriver.prefetch.inner.orange;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

import java.util.ArrayList;
import java.util.List;

public class OrangeConfigProvider {

    public static final String L_RIVER_PREFETCH = "l_river_prefetch";

    public static final String PREFETCH_CONFIG = "prefetch_config";

    public static final String PREFETCH_APPS = "prefetch_apps";

    public static PrefetchConfig getPrefetchConfig() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        if (configProxy != null) {
            String config = configProxy.getConfigsByGroupAndName(L_RIVER_PREFETCH, PREFETCH_CONFIG, null);
            if (!TextUtils.isEmpty(config)) {
                try {
                    return JSONObject.parseObject(config, PrefetchConfig.class);
                } catch (Exception e) {
                    RVLogger.e("prefetch:PreloadConfig", "getPreloadConfig parse error", e);
                }
            }
        }
        return null;
    }


    /**
     * The anonymous TypeReference keeps the generic element type, so list items are built as
     * AppResource objects rather than plain JSON objects.
     */
    public static List<AppResource> getPrefetchApps() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        if (configProxy != null) {
            String config = configProxy.getConfigsByGroupAndName(L_RIVER_PREFETCH, PREFETCH_APPS, null);
            if (!TextUtils.isEmpty(config)) {
                try {
                    return JSONObject.parseObject(config, new TypeReference<ArrayList<AppResource>>(){});
                } catch (Exception e) {
                    RVLogger.e("prefetch:PreloadConfig", "getPreloadConfig parse error", e);
                }
            }
        }
        return null;
    }
}
