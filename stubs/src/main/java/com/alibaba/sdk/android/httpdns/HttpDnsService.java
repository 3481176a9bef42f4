/* Stand-in for the HTTP DNS SDK: its resolution server cannot be had here, so no host is ever resolved through it; the getters answer null as the SDK does before (or without) an answer, and callers fall back to the system resolver. */
package com.alibaba.sdk.android.httpdns;

import com.alibaba.sdk.android.httpdns.probe.IPProbeItem;

import java.util.ArrayList;
import java.util.List;

public interface HttpDnsService {
    void setLogEnabled(boolean enabled);

    void setLogger(ILogger logger);

    void setDegradationFilter(DegradationFilter filter);

    void setPreResolveHosts(ArrayList<String> hosts);

    void setPreResolveAfterNetworkChanged(boolean enabled);

    void setExpiredIPEnabled(boolean enabled);

    void setCachedIPEnabled(boolean enabled);

    void setTimeoutInterval(int millis);

    void setHTTPSRequestEnabled(boolean enabled);

    void setIPProbeList(List<IPProbeItem> items);

    void enableIPv6(boolean enabled);

    String getIpByHostAsync(String host);

    String[] getIpsByHostAsync(String host);

    String getIPv6ByHostAsync(String host);
}
