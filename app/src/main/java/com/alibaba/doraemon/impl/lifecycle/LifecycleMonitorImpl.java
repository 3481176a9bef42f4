package com.alibaba.doraemon.impl.lifecycle;

import android.app.Application;
import android.content.Context;

/**
 * 生命周期监听容器: holds the application whose activity lifecycle is watched.
 */
public class LifecycleMonitorImpl {

    private final Application mApplication;

    public LifecycleMonitorImpl(Context context) {
        mApplication = context == null ? null : (Application) context.getApplicationContext();
    }
}
