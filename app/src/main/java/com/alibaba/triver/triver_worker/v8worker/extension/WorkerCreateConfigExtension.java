/*
 * Decides whether workers are created asynchronously, reading the "asyncCreateWorker" config with
 * a default of "true".
 */
package com.alibaba.triver.triver_worker.v8worker.extension;

import com.alibaba.ariver.engine.api.extensions.WorkerCreateConfigPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

public class WorkerCreateConfigExtension implements WorkerCreateConfigPoint {

    @Override
    public boolean isAsyncCreateWorker(Node node, String videInfo, String source) {
        String asyncCreate = RVProxy.get(RVConfigService.class).getConfig("asyncCreateWorker", "true");
        // The match ignores case, so "TRUE" also counts. Any other value, such as "false", "1" or
        // null, means synchronous creation.
        return "true".equalsIgnoreCase(asyncCreate);
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
