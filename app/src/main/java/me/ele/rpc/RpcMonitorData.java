package me.ele.rpc;

import androidx.annotation.RestrictTo;

import java.util.Map;

/**
 * Filled by RpcMonitorInterceptor; gwUrl, both header maps and result may be null.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RpcMonitorData {

    public String gwUrl;//url
    public Map<String, String> requestHeaders;//req header
    public Map<String, String> responseHeaders;//res header
    public String operationType;//operationType
    public String result;//JSON of the result object
    public String params;//JSON of the call arguments
}
