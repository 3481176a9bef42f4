package com.alibaba.triver.triver_worker.v8worker;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.jsengine.V8EngineDelegate;
import com.alipay.mobile.jsengine.Delegate;

public class TriverV8Proxy {

    /** Each call builds a new V8 engine delegate with the application context. */
    public Delegate generateDelegate() {
        return new V8EngineDelegate(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }
}
