package com.taobao.android.abilityidl.ability;

import java.util.Map;

/**
 * Where a page's real-time engine connects: the service, host and port, and business values.
 */
public class RTQEngineConnectionParams {
    public String serviceName;
    public String hostIp;
    public Integer port;
    public Map<String, ?> bizInfo;
}
