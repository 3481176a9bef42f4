// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app): the kernel is not had here.
package com.alibaba.ariver.app;

import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverDataPrefetchResultMap;

public class AppNode {

    public boolean isTinyApp() { return false; }

    public Object exit() { return null; }

    public TriverDataPrefetchResultMap getData(Class<TriverDataPrefetchResultMap> p0) { return null; }

    public Object setData(Class<TriverDataPrefetchResultMap> p0, TriverDataPrefetchResultMap p1) { return null; }

    public Object getActivePage() { return null; }
}
