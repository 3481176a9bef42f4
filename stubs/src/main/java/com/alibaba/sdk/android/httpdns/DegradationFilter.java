/* Stand-in for the HTTP DNS SDK: its resolution server cannot be had here, so no host is ever resolved through it; the getters answer null as the SDK does before (or without) an answer, and callers fall back to the system resolver. */
package com.alibaba.sdk.android.httpdns;

public interface DegradationFilter {
    /** Whether the host is resolved by the system resolver instead. */
    boolean shouldDegradeHttpDNS(String hostname);
}
