/*
 * Passes each request down the chain unless a drop rule is registered in WeakTagRegistry under the
 * request's tag and that rule asks to drop at the "networkFinal" stage. In that case the call
 * fails with an IOException instead.
 */
package com.lorradex.adcache;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.http8.Interceptor2;
import com.lorradex.http8.Request2;
import com.lorradex.http8.ResponseBody2;

import java.io.IOException;

@VersionInfo({0, 1, 1180, 67})
public class DropInterceptor implements Interceptor2 {
    @Override
    public ResponseBody2 intercept(Chain chain) throws IOException {
        // A null request skips the registry and is still handed to proceed.
        final Request2 request = chain.request();
        // The rule registered for the request's tag is consumed here, whether it drops the request or not.
        final RequestDropRule drop =
                request == null ? null : WeakTagRegistry.get(request.tag());
        if (request != null) {
            WeakTagRegistry.remove(request.tag());
        }

        // shouldDrop is asked only when a rule was found; otherwise the request proceeds
        // unchanged.
        return drop == null
                ? chain.proceed(request)
                : (drop.shouldDrop("networkFinal")
                ? handleDrop()
                : chain.proceed(request));
    }

    // The generic return type lets this stand in a conditional branch; it never returns, it always
    // throws.
    private <T> T handleDrop() throws IOException {
        throw new IOException("request_drop_intercept");
    }
}
