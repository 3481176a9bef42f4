/*
 * Hands out a new HttpFetcher as the RequestHandler, unless the runtime reports support for this
 * method's key, in which case the dispatcher's result is returned instead.
 */
package com.lorradex.http5;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge3.RequestHandler;
import com.lorradex.meta.VersionInfo;

@VersionInfo({0, 1, 1199, 57})
public class FetcherFactory {
    private static transient IpChange $ipChange;

    public static RequestHandler create() {
        final IpChange ipChange = FetcherFactory.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191577")) {
            return (RequestHandler) ipChange.ipc$dispatch("191577", new Object[0]);
        }
        // Each call builds a fresh fetcher; none is cached or shared between callers.
        return new HttpFetcher();
    }
}
