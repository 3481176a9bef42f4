// Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app is on this machine and its server is not had here, so sign-in, sharing and API calls fail as without them.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

/** The parameters of a Weibo API call, for an app key. */
public class WeiboParameters {
    private final String appKey;
    private final Map<String, String> values = new LinkedHashMap<>();

    public WeiboParameters(String appKey) {
        this.appKey = appKey;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }
}
