/*
 * Keeps the result of an asynchronous Weex instance build and hands it to an
 * InstanceCreateListener, whichever comes first: the result arriving on the main thread or the
 * listener being attached. If the result is already held, attachCallback notifies at once.
 * Otherwise the listener is stored and onInstanceCreatedInMain notifies it later. After destroy, a
 * late result is neither stored nor delivered, and a result already held is destroyed. The name
 * and downgraded flag are read at notification time, so they must be set before then to be
 * reported.
 */
package me.ele.muise.engine;

import androidx.annotation.MainThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex.WeexInstanceAsyncBuilder;
import com.taobao.android.weex.WeexInstanceCreateCallback;

/**
 * 持有异步构建的Weex实例，在主线程接收创建结果并转发给回调
 */
public class WeexInstanceHolder implements WeexInstanceCreateCallback {
    private static transient IpChange $ipChange;

    private final WeexInstanceAsyncBuilder builder;
    /**
     * Null until onInstanceCreatedInMain stores it. Once it is set, attachCallback delivers at
     * once instead of storing the listener.
     */
    private WeexInstanceCreateCallback.Result result;
    /**
     * Only one waiting listener is kept, so a second attach before the result arrives replaces the
     * first.
     */
    private InstanceCreateListener callback;
    /**
     * These flags are volatile, so a value written on another thread is visible to the main-thread
     * callback.
     */
    private volatile boolean destroyed;
    private volatile boolean downgraded;
    private String instanceName;

    public WeexInstanceHolder(WeexInstanceAsyncBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onInstanceCreatedInMain(WeexInstanceCreateCallback.Result result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62071")) {
            change.ipc$dispatch("62071", new Object[]{this, result});
            return;
        }
        if (destroyed) {
            destroy();
            return;
        }
        this.result = result;
        if (callback != null) {
            // The delayed path reads the instanceName field from setInstanceName. The name passed
            // to attachCallback is never stored.
            callback.onInstanceCreated(result, instanceName, downgraded);
        }
    }

    @MainThread
    public void destroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62037")) {
            change.ipc$dispatch("62037", new Object[]{this});
            return;
        }
        destroyed = true;
        WeexInstanceCreateCallback.Result result = this.result;
        if (result != null) {
            result.destroy();
        }
    }

    @MainThread
    public void attachCallback(InstanceCreateListener callback, String instanceName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62051")) {
            change.ipc$dispatch("62051", new Object[]{this, callback, instanceName});
            return;
        }
        // A null listener is ignored and leaves any stored listener in place.
        if (callback == null) {
            return;
        }
        if (this.result != null) {
            // The immediate path uses the name argument given here, not the field.
            callback.onInstanceCreated(result, instanceName, downgraded);
        } else {
            this.callback = callback;
        }
    }

    public boolean isDestroyed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62064")) {
            return (Boolean) change.ipc$dispatch("62064", new Object[]{this});
        }
        return destroyed;
    }

    public void setTag(String key, Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62080")) {
            change.ipc$dispatch("62080", new Object[]{this, key, obj});
            return;
        }
        // Tags are kept on the builder, not on this holder.
        builder.setTag(key, obj);
    }

    public void setInstanceName(String instanceName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62076")) {
            change.ipc$dispatch("62076", new Object[]{this, instanceName});
            return;
        }
        this.instanceName = instanceName;
    }

    public WeexInstanceAsyncBuilder getBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62046")) {
            return (WeexInstanceAsyncBuilder) change.ipc$dispatch("62046", new Object[]{this});
        }
        return builder;
    }

    public void setDowngraded(boolean downgraded) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62060")) {
            change.ipc$dispatch("62060", new Object[]{this, downgraded});
            return;
        }
        this.downgraded = downgraded;
    }
}
