package com.taobao.themis.kernel.launcher.launcher_ng;

import com.taobao.themis.kernel.TMSError;
import com.taobao.themis.kernel.executor.ExecutorType;

import java.util.Set;

/**
 * One step of launching an instance. The scheduler runs a task once the runtime has reached its
 * minimum state and all its dependencies have completed, on the thread its type names.
 */
public interface ITMSLaunchTask {

    String getName();

    Set<Class<? extends ITMSLaunchTask>> getDependencies();

    TMSLaunchRuntime.RuntimeState getMinExecutableState();

    ExecutorType getThreadType();

    void execute(TMSLaunchRuntime launchRuntime, TaskResultCallback callback);

    default void destroy() {
    }

    interface TaskResultCallback {

        void onSuccess();

        void onFailure(ILaunchErrorHandleStrategy.HandleStrategy errorCode, TMSError error);
    }
}
