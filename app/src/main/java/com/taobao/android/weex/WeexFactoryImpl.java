package com.taobao.android.weex;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): creates plain
 * instances (WeexInstanceImpl) and their asynchronous builders.
 */
public class WeexFactoryImpl extends WeexAbstractFactory {
    private final WeexEngineImpl engine = new WeexEngineImpl();

    /**
     * The config, parent and adapter arguments are kept as given; no engine reads them here. An
     * adapter instance and the new instance are joined both ways.
     */
    public WeexInstance createInstanceInternal(Context context, String url, WeexInstanceMode mode,
                                               WeexRenderType type, JSONObject option, Object config,
                                               Object parent, boolean isAsyncCreate, Object adapterInstance) {
        WeexInstanceImpl instance = new WeexInstanceImpl(context, url, toInternal(mode), type, option, config);
        instance.setAdapterMUSInstance(adapterInstance);
        if (adapterInstance instanceof MUSDKAdapterInstance) {
            ((MUSDKAdapterInstance) adapterInstance).setWeexInstance(instance);
        }
        return instance;
    }

    public WeexInstance createInstanceInternal(Context context, String url, WeexInstanceMode mode,
                                               WeexRenderType type, JSONObject option, Object config,
                                               Object adapterInstance, boolean isAsyncCreate) {
        return createInstanceInternal(context, url, mode, type, option, config, null, isAsyncCreate, adapterInstance);
    }

    static WeexInstanceInternalMode toInternal(WeexInstanceMode mode) {
        return mode == null ? WeexInstanceInternalMode.MUS : WeexInstanceInternalMode.valueOf(mode.name());
    }

    @Override
    public WeexInstanceAsyncBuilder createInstanceAsync(Context context, String url, WeexInstanceMode mode,
                                                        WeexRenderType type, JSONObject option, Object config) {
        return new WeexInstanceAsyncBuilderImpl(context, url, mode, type, option,
                (com.taobao.android.weex.config.WeexInstanceConfig) config);
    }

    @Override
    public WeexEngineImpl engine() {
        return engine;
    }
}
