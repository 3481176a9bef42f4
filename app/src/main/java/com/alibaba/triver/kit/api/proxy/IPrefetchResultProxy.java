package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.app.api.App;

public class IPrefetchResultProxy {

    public Object addStaticPrefetchResult(App p0, String p1) { return null; }
}
