package com.taobao.android.weex_framework;

import android.content.Context;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): creates plain
 * instances (MUSDKInstance).
 */
public class MUSInstanceFactory {
    private static final MUSInstanceFactory INST = new MUSInstanceFactory();

    public static MUSInstanceFactory getInstance() {
        return INST;
    }

    public MUSInstance createInstance(Context context) {
        return new MUSDKInstance(context);
    }

    public MUSInstance createInstance(Context context, MUSInstanceConfig config) {
        return new MUSDKInstance(context, config);
    }
}
