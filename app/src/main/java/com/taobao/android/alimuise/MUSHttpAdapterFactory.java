package com.taobao.android.alimuise;

import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;

/**
 * Makes the engine's default HTTP adapter, which reports its traffic to the inspector.
 */
public class MUSHttpAdapterFactory {

    public static IMUSHttpAdapter createHttpAdapter(boolean enableAsyncReport) {
        return new DebuggableMUSHttpAdapter(enableAsyncReport);
    }
}
