// Stand-in for the network SDK's settings (com.alipay.mobile.common.transport.config.TransportConfigureManager).
package com.alipay.mobile.common.transport.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransportConfigureManager {
    private static final TransportConfigureManager INSTANCE = new TransportConfigureManager();
    private final Map<TransportConfigureItem, String> values = new ConcurrentHashMap<>();

    public static TransportConfigureManager getInstance() {
        return INSTANCE;
    }

    /**
     * Values are only stored in this stub, and nothing reads them.
     */
    public void setValue(TransportConfigureItem item, String value) {
        if (item != null && value != null) {
            values.put(item, value);
        }
    }
}
