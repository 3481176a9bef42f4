package com.taobao.themis.kernel.executor;

import com.taobao.themis.kernel.basic.TMSAdapter;

import java.util.concurrent.Executor;

/**
 * Adapter that hands the kernel an executor for each kind of work.
 */
public interface IExecutorService extends TMSAdapter {

    Executor getExecutor(ExecutorType type);
}
