package com.taobao.android.weex;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): the entry point
 * that hands calls to the factory of WeexAbstractFactory.getInstance().
 */
public final class WeexFactory {
    private WeexFactory() {
    }

    public static WeexEngineImpl engine() {
        return WeexAbstractFactory.getInstance().engine();
    }

    public static WeexInstanceAsyncBuilder createInstanceAsync(Context context, String url, WeexInstanceMode mode,
                                                               WeexRenderType type, JSONObject option, Object config) {
        return WeexAbstractFactory.getInstance().createInstanceAsync(context, url, mode, type, option, config);
    }
}
