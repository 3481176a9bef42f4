package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;

/** Collects the prefetch results shown in the developer panel; the host sets it. */
public interface IPrefetchResultProxy extends Proxiable {

    void addStaticPrefetchResult(App app, String content);
}
