/*
 * A pass-through event source: it keeps no listeners, its start and stop hooks do nothing, and its
 * only target type is -1.
 */
package com.taobao.metrickit.event;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.taobao.metrickit.context.MetricContext;

/**
 * 默认事件源，不接受监听，也不分发事件
 */
public class DefaultEventSource extends EventSource {

    public DefaultEventSource(@NonNull Handler innerHandler) {
        super(innerHandler);
    }


    @Override
    @NonNull
    public int[] dispatchTypes() {
        // The base constructor calls this and stores the result as targetTypes, so the base
        // dispatchEvent drops every event type other than -1.
        return new int[]{-1};
    }

    /**
     * 默认事件源不接受监听
     *
     * @param eventType
     * @param listener
     */
    @Override
    public void addListener(int eventType, @NonNull IEventListener listener) {
    }

    @Override
    public void onStart(MetricContext metricContext) {
//        因为是一个透传，因而不需要处理什么信息
    }

    @Override
    public void onStop() {
//        因为是一个透传，因而不需要处理什么信息
    }

    @Override
    public void removeListener(int eventType, @NonNull IEventListener listener) {
//        默认事件源不持有监听器，无需移除
    }
}
