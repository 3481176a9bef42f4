// Stand-in for the mini-app kernel's API (com.alibaba.triver.basic.proxy): the kernel is not had here.
package com.alibaba.triver.basic.proxy;

import com.alibaba.ariver.kernel.api.extension.Extension;

import com.alibaba.ariver.app.api.App;

public interface ILogNetworkPoint extends Extension {

    default Object onHttpRequestCost(String p0, App p1, long p2) { return null; }
    default Object onHttpCacheHit(Object p0, Object p1, boolean p2) { return null; }
}
