/*
 * Stand-in for the payment SDK's service base (com.alipay.android.phone.inside.framework.service.AbstractInsideService):
 * a service that only answers startForResult; the other two ways of starting it run that. Its
 * subclasses take and give plain Objects; P and R only name what they expect. Its context is the
 * host application's.
 */
package com.alipay.android.phone.inside.framework.service;

import android.content.Context;

import com.alipay.android.phone.inside.framework.LauncherApplication;

public abstract class AbstractInsideService<P, R> implements IInsideService<Object, Object> {
    protected Context getContext() {
        return LauncherApplication.getContext();
    }

    @Override
    public void start(Object param) throws Exception {
        startForResult(param);
    }

    @Override
    public void start(IInsideServiceCallback<Object> callback, Object param) {
        Object result;
        try {
            result = startForResult(param);
        } catch (Throwable t) {
            if (callback != null) {
                callback.onException(t);
            }
            return;
        }
        if (callback != null) {
            callback.onComplted(result);
        }
    }
}
