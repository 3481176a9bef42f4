/*
 * Warms up the shared SSL socket factory during HTTP setup, unless the instant runtime accepts
 * this method's key and the call is dispatched there.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.SslProviderBridge;
import me.ele.base.http.SslSocketFactoryProvider;

public class HttpCacheDelegate extends AggregationTracer implements SslProviderBridge {
    private static transient IpChange $ipChange;

    public HttpCacheDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initHttp() {
        IpChange change = $ipChange;
        // When accepted, the dispatched code receives this instance as its only argument and the
        // local body is skipped.
        if (AndroidInstantRuntime.support(change, "84538")) {
            change.ipc$dispatch("84538", new Object[]{this});
        } else {
            // The result is discarded, so this runs only for its effects inside the provider.
            SslSocketFactoryProvider.getInstance().getSocketFactory();
        }
    }
}
