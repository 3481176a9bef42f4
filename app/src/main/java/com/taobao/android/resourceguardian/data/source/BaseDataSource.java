/*
 * Base for data sources that push DataSourceInfo objects to registered listeners: a subclass
 * produces data and calls onUpdated, which hands it to each listener in the order they were added.
 * The public isStarted flag makes start and stop idempotent, so startWork and stopWork run only on
 * a real state change. Each method first asks AndroidInstantRuntime whether a handler is available
 * for its key; if one is, the call goes through ipc$dispatch and the method's own body is skipped.
 */
package com.taobao.android.resourceguardian.data.source;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.resourceguardian.data.model.DataSourceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 数据源, 向注册的监听者输出数据
 */
public abstract class BaseDataSource {
    private static transient IpChange $ipChange;
    /**
     * There is no removal method, and adding the same listener twice makes it receive every update
     * twice.
     */
    private final List<BaseDataSourceEventListener> listeners = new ArrayList<>();

    public interface BaseDataSourceEventListener {
        void onNewData(@NonNull DataSourceInfo info);
    }

    public void addListener(@NonNull BaseDataSourceEventListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159192")) {
            ipChange.ipc$dispatch("159192", new Object[]{this, listener});
            return;
        }
        listeners.add(listener);
    }

    void onUpdated(@NonNull DataSourceInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159221")) {
            ipChange.ipc$dispatch("159221", new Object[]{this, info});
            return;
        }
        // Delivery is synchronous on the caller's thread, so a slow listener delays the ones after
        // it and a throwing listener stops the rest.
        for (BaseDataSourceEventListener _listener : listeners) {
            _listener.onNewData(info);
        }
    }

    /**
     * 需要 override 此方法返回指定类型
     * @return dataSourceType
     */
    String getDataSourceType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159199")) {
            return (String) ipChange.ipc$dispatch("159199", new Object[]{this});
        }
        // Subclasses must override this; the base version always throws unless a dispatched
        // handler returns the value instead.
        throw new RuntimeException("Data Source getDataSourceType didn't override");
    }

    /**
     * True from a successful start until the next stop; read and changed only through
     * compareAndSet.
     */
    public final AtomicBoolean isStarted = new AtomicBoolean(false);

    void start(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159231")) {
            ipChange.ipc$dispatch("159231", new Object[]{this, context});
        } else if (isStarted.compareAndSet(false, true)) {
            startWork(context);
        }
    }

    void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159273")) {
            ipChange.ipc$dispatch("159273", new Object[]{this});
        } else if (isStarted.compareAndSet(true, false)) {
            stopWork();
        }
    }

    /**
     * 初始化
     *
     * @param context context
     */
    void init(@Nullable Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159208")) {
            ipChange.ipc$dispatch("159208", new Object[]{this, context});
        }
    }

    /**
     * 实际执行工作
     *
     * @param context - context
     */
    protected void startWork(Context context) {
        // Hook for subclasses, reached from start at most once per started period; the base
        // version does nothing beyond the dispatch check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159242")) {
            ipChange.ipc$dispatch("159242", new Object[]{this, context});
        }
    }

    protected void stopWork() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159287")) {
            ipChange.ipc$dispatch("159287", new Object[]{this});
        }
    }

    /**
     * 手动更新
     */
    void update(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159308")) {
            ipChange.ipc$dispatch("159308", new Object[]{this, context});
        }
    }
}
