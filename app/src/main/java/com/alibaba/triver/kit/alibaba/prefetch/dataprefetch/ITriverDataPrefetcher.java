/*
 * init receives the capability config, the app node, the model and the start params. The other
 * methods report interception, cache reuse, validity time and key, and doPrefetch produces the
 * result.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import android.os.Bundle;
import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

public interface ITriverDataPrefetcher {

    void init(JSONObject capability, AppNode appNode, AppModel appModel,  Bundle startParams);

    boolean interceptPrefetch();

    boolean isCacheReusable();

    long getCacheValidTime();

    String getCacheKey();

    TriverDataPrefetchResult doPrefetch();
}
