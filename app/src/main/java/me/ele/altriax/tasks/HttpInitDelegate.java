/*
 * Prepares HTTPS support at launch: initHttp asks the shared provider for its SSL socket factory
 * and discards the result, so only the call's side effects matter.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.SslProviderBridge;
import me.ele.base.http.SslSocketFactoryProvider;

public class HttpInitDelegate extends TraceHelper implements SslProviderBridge {
    public HttpInitDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initHttp() {
        SslSocketFactoryProvider.getInstance().getSocketFactory();
    }
}
