// Stand-in for the network SDK's HTTP manager (com.alipay.mobile.common.transport.http.inner.CoreHttpManager): the SDK's connection pool is not had here; getInstance only keeps the one manager of the app.
package com.alipay.mobile.common.transport.http.inner;

import android.content.Context;

public class CoreHttpManager {
    private static volatile CoreHttpManager sInstance;
    private final Context context;

    private CoreHttpManager(Context context) {
        this.context = context;
    }

    public static CoreHttpManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CoreHttpManager.class) {
                if (sInstance == null) {
                    sInstance = new CoreHttpManager(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }
}
