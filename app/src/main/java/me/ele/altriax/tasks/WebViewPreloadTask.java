/*
 * Warms up WVUCWebView before first use by loading and initializing the class through the
 * context's class loader, which runs its static initializers.
 */
package me.ele.altriax.tasks;

import android.taobao.windvane.extra.uc.WVUCWebView;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.WindowBridge;

public class WebViewPreloadTask extends AggregationTracer implements WindowBridge {
    public WebViewPreloadTask(@NonNull ApplicationContext application) {
        super(application);
    }

    @Override
    public void preloadWebView() {
        // Only Exception is caught, so an Error such as ExceptionInInitializerError from a failing
        // static initializer still propagates.
        try {
            Class.forName(WVUCWebView.class.getName(), true, context.getClassLoader());
        } catch (Exception ignore) {
        }
    }

}
