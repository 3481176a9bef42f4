/*
 * Holds the outcome of an asynchronous Weex instance build until a consumer binds, then hands it
 * to an InstanceCallback. onInstanceCreatedInMain stores the result and either forwards it to a
 * callback bound earlier or, if destroy already ran, releases it at once. bindCallback delivers
 * immediately when the result exists, otherwise it parks the callback for that later hand-off.
 */
package me.ele.muise.engine;

import androidx.annotation.MainThread;

import com.taobao.android.weex.WeexInstanceAsyncBuilder;
import com.taobao.android.weex.WeexInstanceCreateCallback;

public class WeexAsyncInstance implements WeexInstanceCreateCallback {
    private WeexInstanceCreateCallback.Result result;
    private volatile boolean destroyed;
    private InstanceCallback callback;
    private final WeexInstanceAsyncBuilder builder;
    private boolean keepAlive;
    private String cacheKey;

    public WeexAsyncInstance(WeexInstanceAsyncBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onInstanceCreatedInMain(WeexInstanceCreateCallback.Result result) {
        // A destroy that ran before creation finished had no result to release, so the late result
        // is stored and released here.
        if (this.destroyed) {
            this.result = result;
            destroy();
        } else {
            this.result = result;
            if (this.callback != null) {
                this.callback.onInstanceCreated(result, false, this.keepAlive, this.cacheKey);
            }
        }
    }

    @MainThread
    public void destroy() {
        this.destroyed = true;
        if (this.result != null) {
            this.result.destroy();
        }
    }

    @MainThread
    public void bindCallback(InstanceCallback callback, boolean useCache, String bizName) {
        if (callback == null) {
            return;
        }
        // The result has already arrived, so it is delivered now with the caller's flags, and
        // bizName goes where the creation path passes cacheKey.
        if (this.result != null) {
            callback.onInstanceCreated(this.result, useCache, this.keepAlive, bizName);
        } else {
            this.callback = callback;
        }
    }

    public boolean isDestroyed() {
        return this.destroyed;
    }

    public void setTag(String key, Object value) {
        this.builder.setTag(key, value);
    }

    public boolean isKeepAlive() {
        return this.keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public WeexInstanceAsyncBuilder getBuilder() {
        return this.builder;
    }
}
