/*
 * Http startup task whose initHttp, reached through the SSL provider bridge, asks the
 * SslSocketProvider singleton for its socket factory.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.altriax.launcher.biz.bridge.callback.SslProviderBridge;
import me.ele.base.http.SslSocketProvider;

/**
 * Http通信相关的任务
 */
public class HttpDelegate extends TraceStarter implements SslProviderBridge {

    public HttpDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initHttp() {
        // The returned factory is not stored, so this call runs only for its effects inside
        // SslSocketProvider.
        SslSocketProvider.getInstance().getSocketFactory();
    }
}
