// Stand-in for the mini-app kernel's services (com.alibaba.ariver.kernel.common.service): the kernel is not had here; the host app sets them in RVProxy.
package com.alibaba.ariver.kernel.common.service.executor;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.concurrent.Executor;

/** Gives the executor for a kind of work; DefaultExecutorService is used while the host app sets none. */
public interface RVExecutorService extends Proxiable {
    Executor getExecutor(ExecutorType type);
}
