/*
 * Shared string constants used as keys for trace id and user edge feature data.
 */
package me.ele.search.page.result.constants;

public class TraceKeys {
    public static final String USER_EDGE_FEATURE = "userEdgeFeature";
    public static final String TRACE_ID = "trace_id";
}
