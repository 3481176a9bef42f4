/*
 * HTTP client that owns one Dispatcher2, exposes it through cache(), and turns each valid Request2
 * into a RealCall bound to that dispatcher.
 */
package com.lorradex.http;

import android.text.TextUtils;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.http8.Call2;
import com.lorradex.http8.Request2;

@VersionInfo(version = {0,1,219,23})
public final class HttpClient extends com.lorradex.http8.HttpClient {

    /**
     * 同步异步任务管理
     */
    public Dispatcher2 dispatcher = new Dispatcher2();

    public HttpClient(HttpClientBuilder builder) {
        super(builder);
    }

    @Override
    public com.lorradex.http8.Dispatcher2 cache() {
        return dispatcher;
    }


    @Override
    public Call2 newCall(Request2 request) {
        // A null request or an empty URL yields null rather than a call, so callers must check the
        // result.
        if (request == null || TextUtils.isEmpty(request.urlString()))
        {
            return null;
        }
        request.setCache(this);
        return new RealCall(request, this.dispatcher);
    }


}
