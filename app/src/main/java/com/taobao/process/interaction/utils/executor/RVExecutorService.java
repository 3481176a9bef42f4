package com.taobao.process.interaction.utils.executor;

import java.util.concurrent.Executor;

public interface RVExecutorService {
    Executor getExecutor(ExecutorType type);
}
