package com.alibaba.triver.triver_worker.v8worker.jsi;

import com.alipay.mobile.jsengine.Delegate;

public class TriverJSIProxy {

    protected Delegate mDelegate;

    public Delegate generateDelegate() { return null; }
}
