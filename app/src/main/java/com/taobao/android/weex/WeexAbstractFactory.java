package com.taobao.android.weex;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): holds the one
 * factory of instances, a WeexFactoryImpl.
 */
public abstract class WeexAbstractFactory {
    private static volatile WeexAbstractFactory sInstance;

    public static WeexAbstractFactory getInstance() {
        if (sInstance == null) {
            synchronized (WeexAbstractFactory.class) {
                if (sInstance == null) sInstance = new WeexFactoryImpl();
            }
        }
        return sInstance;
    }

    public abstract WeexInstanceAsyncBuilder createInstanceAsync(android.content.Context context, String url,
                                                                 WeexInstanceMode mode, WeexRenderType type,
                                                                 com.alibaba.fastjson.JSONObject option, Object config);

    public abstract WeexEngineImpl engine();
}
