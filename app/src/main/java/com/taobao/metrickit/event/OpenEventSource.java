/*
 * An event source whose event types are given by the caller and whose dispatchEvent is public, so
 * outside code can push events. Events are delivered only between start and stop and are dropped
 * at other times. It also records a class, given directly or looked up by name, for callers to
 * read.
 */
package com.taobao.metrickit.event;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.metrickit.context.MetricContext;

import java.util.Map;

/**
 * 开放的事件源，仅在启动后、停止前向内部订阅者分发事件
 */
public class OpenEventSource extends EventSource {
    private final @NonNull
    int[] targetTypes;

    //是否允许分发事件，onStart时打开，onStop时关闭
    private boolean canDispatch = false;
    //合法的事件来源类
    @Nullable
    private Class<?> legitimateFrom;

    public OpenEventSource(@NonNull int[] dispatchTypes, Class<?> from, @NonNull Handler innerHandler) {
        super(dispatchTypes, innerHandler);
        // The array is kept here too because the base constructor used here does not call
        // dispatchTypes; the override returns this same array.
        this.targetTypes = dispatchTypes;
        this.legitimateFrom = from;
    }

    public OpenEventSource(@NonNull int[] dispatchTypes, @NonNull String clazzName, @NonNull Handler innerHandler) {
        super(dispatchTypes, innerHandler);
        this.targetTypes = dispatchTypes;
        try {
            this.legitimateFrom = Class.forName(clazzName);
        } catch (ClassNotFoundException e) {
            // If the class is not found, legitimateFrom stays null and construction still
            // succeeds.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    protected int[] dispatchTypes() {
        return targetTypes;
    }

    @Override
    public void onStart(MetricContext metricContext) {
        canDispatch = true;
    }

    @Override
    public void onStop() {
        canDispatch = false;
    }

    @Override
    public void dispatchEvent(int eventType, @NonNull Map<String, ?> data) {
        if (canDispatch) {
            super.dispatchEvent(eventType, data);
        }
    }

    @Nullable
    protected Class<?> getLegitimateFrom() {
        return legitimateFrom;
    }

}
