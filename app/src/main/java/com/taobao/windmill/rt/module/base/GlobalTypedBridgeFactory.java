package com.taobao.windmill.rt.module.base;

import android.support.annotation.NonNull;

import com.taobao.windmill.module.base.JSBridge;

/**
 * The factory of a global module: all apps share one bridge object, made on first use.
 */
public class GlobalTypedBridgeFactory<T extends JSBridge> extends TypedBridgeFactory<T> {

    private T mInstance;

    public GlobalTypedBridgeFactory(@NonNull Class<T> targetClass) {
        super(targetClass);
    }

    @Override
    public synchronized T createInstance() throws IllegalAccessException, InstantiationException {
        if (mInstance == null) {
            mInstance = super.createInstance();
        }
        return mInstance;
    }
}
