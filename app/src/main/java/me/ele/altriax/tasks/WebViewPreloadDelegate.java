/*
 * Loads and initializes the WVUCWebView class ahead of time so its static setup runs before the
 * first web view is built; any failure during loading is ignored.
 */
package me.ele.altriax.tasks;

import android.taobao.windvane.extra.uc.WVUCWebView;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.WindowBridge;

public class WebViewPreloadDelegate extends TraceHelper implements WindowBridge {

    public WebViewPreloadDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void preloadWebView() {
        try {
            Class.forName(WVUCWebView.class.getName(), true, context.getClassLoader());
        } catch (Exception e) {
        }
    }

}
