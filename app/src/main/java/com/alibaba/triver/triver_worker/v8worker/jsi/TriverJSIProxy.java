package com.alibaba.triver.triver_worker.v8worker.jsi;

import com.alipay.mobile.jsengine.Delegate;

public class TriverJSIProxy {
    protected Delegate mDelegate;

    /** Created on the first call and reused afterwards. */
    public Delegate generateDelegate() {
        if (mDelegate == null) {
            mDelegate = new AriverJSEngineDelegate();
        }
        return mDelegate;
    }
}
