/*
 * Static shortcuts that return RequestBuilder instances. Each comes from the request factory of
 * the CallbackHost that ConfigHub holds under "net", and the helpers then add a numeric type, a
 * header or caching.
 */
package com.lorradex.adcache;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.proxy.CallbackHost;
import com.lorradex.request.NetResponse;
import com.lorradex.ipc.bridge.RequestBuilder;

@VersionInfo({0, 1, 1180, 23})
public class RequestFactory {

    // The host is looked up and cast on every call, so a "net" entry that is not a CallbackHost
    // throws ClassCastException here each time.
    private static RequestBuilder createByType(int type) {

        return ((CallbackHost) ConfigHub.get("net")).getRequestFactory().createByType(type);
    }

    public static RequestBuilder createForUrl(String url) {
        return ((CallbackHost) ConfigHub.get("net")).getRequestFactory().createForUrl(url);
    }

    public static RequestBuilder get(String url) {
        return createForUrl(url).type(1);
    }

    public static RequestBuilder getCached(String url) {
        return get(url).withCache();
    }

    public static RequestBuilder defaultRequest() {
        return createByType(2);
    }

    public static RequestBuilder post(String url) {
        return createForUrl(url).type(2);
    }

    public static RequestBuilder putWithHeader(String url, String name, String value) {
        return createForUrl(url).type(3).header(name, value);
    }

    public static NetResponse getCallable(String url) {
        return get(url).execute();
    }
}
