package com.alibaba.triver.triver_worker.v8worker;

import com.alipay.mobile.jsengine.Delegate;

public class TriverV8Proxy {

    public Delegate generateDelegate() { return null; }
}
