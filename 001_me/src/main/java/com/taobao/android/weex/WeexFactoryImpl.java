/*
 * WeexAbstractFactory.getInstance creates the single WeexFactoryImpl. It builds WeexInstanceImpl
 * objects directly, or a WeexInstanceAsyncBuilderImpl for asynchronous creation, and translates
 * the public WeexInstanceMode into the internal mode by name.
 */
package com.taobao.android.weex;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): creates plain
 * instances (WeexInstanceImpl) and their asynchronous builders.
 */
public class WeexFactoryImpl extends WeexAbstractFactory {
    /**
     * Owned by this factory and returned by engine(); it is a separate object from the one
     * WeexEngineImpl.getInstance() returns.
     */
    private final WeexEngineImpl engine = new WeexEngineImpl();

    /**
     * The config, parent and adapter arguments are kept as given; no engine reads them here.
     */
    public WeexInstance createInstanceInternal(Context context, String url, WeexInstanceMode mode,
                                               WeexRenderType type, JSONObject option, Object config,
                                               Object parent, boolean isAsyncCreate, Object adapterInstance) {
        return new WeexInstanceImpl(context, url, toInternal(mode), type, option, config);
    }

    /**
     * Forwards with a null parent; note that this overload takes adapterInstance before
     * isAsyncCreate, the reverse of the nine-argument one.
     */
    public WeexInstance createInstanceInternal(Context context, String url, WeexInstanceMode mode,
                                               WeexRenderType type, JSONObject option, Object config,
                                               Object adapterInstance, boolean isAsyncCreate) {
        return createInstanceInternal(context, url, mode, type, option, config, null, isAsyncCreate, adapterInstance);
    }

    static WeexInstanceInternalMode toInternal(WeexInstanceMode mode) {
        // A null mode maps to MUS; otherwise the internal constant with the same name is used, and
        // valueOf throws IllegalArgumentException if there is none.
        return mode == null ? WeexInstanceInternalMode.MUS : WeexInstanceInternalMode.valueOf(mode.name());
    }

    @Override
    public WeexInstanceAsyncBuilder createInstanceAsync(Context context, String url, WeexInstanceMode mode,
                                                        WeexRenderType type, JSONObject option, Object config) {
        // The config is cast to WeexInstanceConfig, so any other non-null type throws
        // ClassCastException; null passes.
        return new WeexInstanceAsyncBuilderImpl(context, url, mode, type, option,
                (com.taobao.android.weex.config.WeexInstanceConfig) config);
    }

    @Override
    public WeexEngineImpl engine() {
        return engine;
    }
}
