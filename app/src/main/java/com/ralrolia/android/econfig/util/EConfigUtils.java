/*
 * Static helpers for the config code: quietly closing streams, rendering IndexDO and NameSpaceDO
 * as pretty-printed fastjson limited to chosen properties, naming per-config cache files, and
 * setting or resetting the LogUtil2 tag only when EConfigLog.isUseTlog is set.
 */
package com.ralrolia.android.econfig.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.ralrolia.android.econfig.model.IndexDO;
import com.ralrolia.android.econfig.model.NameSpaceDO;

import java.io.Closeable;
import java.io.IOException;

import me.ele.base.log.LogUtil2;

public class EConfigUtils {
    private static final String TAG = "EConfigUtils";

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                // A null argument is a no-op and an IOException from close is swallowed.
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public static String formatIndexDO(IndexDO indexDO) {
        if (indexDO == null) {
            return null;
        }
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter(IndexDO.class);
        // Every IndexDO property except mergedNamespaces is written.
        filter.getExcludes().add("mergedNamespaces");
        return JSON.toJSONString(indexDO, filter, SerializerFeature.PrettyFormat);
    }

    public static String formatNamespaceDO(NameSpaceDO nameSpaceDO) {
        if (nameSpaceDO == null) {
            return null;
        }
        // Only these three properties are written; every other NameSpaceDO property is dropped.
        String[] includes = new String[]{"name","version","resourceUrl"};
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter(NameSpaceDO.class, includes);
        return JSON.toJSONString(nameSpaceDO, filter, SerializerFeature.PrettyFormat);
    }

    public static String cacheFileName(String configName) {
        // For example, "home" yields "econfig_config_home".
        return "econfig_config_" + configName;
    }

    public static void beginSection(String tag) {
        if(EConfigLog.isUseTlog) {
            LogUtil2.setTag(tag);
        }

    }

    public static void endSection() {
        if(EConfigLog.isUseTlog) {
            // Pairs with beginSection; both do nothing unless isUseTlog is set.
            LogUtil2.init();
        }
    }
}
