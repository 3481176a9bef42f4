// Stand-in for one network monitor record (com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel).
package com.alipay.mobile.common.netsdkextdependapi.monitorinfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class MonitorLoggerModel {
    private final Map<String, String> items = new LinkedHashMap<>();

    public void putItem(String key, String value) {
        items.put(key, value);
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
