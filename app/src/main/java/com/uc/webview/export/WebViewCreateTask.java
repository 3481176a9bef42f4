package com.uc.webview.export;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.internal.SDKFactory;

import java.lang.reflect.Constructor;

/**
 * Looks up a WebView constructor and posts its invocation to the main thread.
 */
public final class WebViewCreateTask implements Runnable {
    private static transient IpChange $ipChange;
    final Class targetClass;
    final Class[] paramTypes;
    final Object[] args;
    final ValueCallback callback;

    static {
        ReportUtil.addClassCallTime(-1423737357);
        ReportUtil.addClassCallTime(-1390502639);
    }

    /**
     * Instantiates a new Web view create task.
     *
     * @param cls        the cls.
     * @param paramTypes the param types.
     * @param args       the args.
     * @param callback   the callback.
     */
    WebViewCreateTask(Class cls, Class[] paramTypes, Object[] args, ValueCallback callback) {
        this.targetClass = cls;
        this.paramTypes = paramTypes;
        this.args = args;
        this.callback = callback;
    }

    /**
     * Run.
     */
    @Override
    public final void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151815")) {
            change.ipc$dispatch("151815", new Object[]{this});
            return;
        }
        try {
            // fetch the constructor.
            final Constructor constructor = this.targetClass.getDeclaredConstructor(paramTypes);
            // This lets a non-public constructor be invoked later from the main thread.
            constructor.setAccessible(true);
            // it's a ui thread call back.

            final Handler handler = new Handler(Looper.getMainLooper());
            final WebViewCreateRunnable runnable = new WebViewCreateRunnable(this, constructor);

            // a core type of 0 means no usable core is available, so init may have failed.
            if (SDKFactory.a() && (WebView.getCoreType() == 0)) {
                // Thrown inside the try so it reaches the callback the same way a failed
                // constructor lookup does.
                throw new RuntimeException("coreType is not valid. init maybe failed.");
            }

            // Construction runs ahead of messages already queued on the main thread. Lookup and
            // core-check failures are reported here on the calling thread, while construction
            // results come later from WebViewCreateRunnable.
            handler.postAtFrontOfQueue(runnable);
        } catch (Throwable throwable) {
            // Every failure reaches the callback as a pair with a null WebView. Nothing is thrown
            // to the caller of run().
            this.callback.onReceiveValue(new Pair(null, throwable));
        }
    }
}
