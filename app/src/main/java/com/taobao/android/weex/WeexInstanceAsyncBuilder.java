/*
 * Records, by chained calls that each return this builder, the setup steps for an instance that
 * does not exist yet. done later hands the outcome to the callback in its onInstanceCreatedInMain
 * and returns a Ticket, while doneSync returns the outcome directly.
 */
package com.taobao.android.weex;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): records calls for
 * an instance created later (WeexInstanceAsyncBuilderImpl).
 */
public interface WeexInstanceAsyncBuilder {
    WeexInstanceAsyncBuilder setBeginFrameContainerSize(int width, int height);

    WeexInstanceAsyncBuilder initWithURL(String url);

    WeexInstanceAsyncBuilder initWithData(byte[] data, String scriptUrl);

    WeexInstanceAsyncBuilder render(WeexValue initData);

    WeexInstanceAsyncBuilder execute(byte[] script, String scriptUrl);

    WeexInstanceAsyncBuilder dispatchEvent(WeexEventTarget target, String eventName, WeexValue data);

    WeexInstanceAsyncBuilder updateInstanceEnv(String key, String value);

    WeexInstanceAsyncBuilder updateInstanceEnv(String key, WeexValue value);

    WeexInstanceAsyncBuilder setTag(String key, Object value);

    WeexInstanceAsyncBuilder addInstanceListener(WeexInstanceListener listener);

    WeexInstanceAsyncBuilder setInstanceData(WeexValue instanceData);

    WeexInstanceAsyncBuilder updateInstanceData(String key, String subKey, WeexValue value);

    Ticket done(WeexInstanceCreateCallback callback);

    /**
     * The Result can be taken with accept(Context), which yields the instance, or dropped with
     * destroy.
     */
    WeexInstanceCreateCallback.Result doneSync();
}
