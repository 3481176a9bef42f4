/* Stand-in for the privacy SDK's remote-config adapter: no remote config here, every key gives its default. */
package com.alibaba.wireless.aliprivacyext.adapter;

public class OrangeConfigAdapter {
    public String getConfig(String namespace, String key, String defaultValue) {
        return defaultValue;
    }
}
