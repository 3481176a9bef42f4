/* Stand-in for the on-device compute SDK's service interface: what the compute threads and monitors ask of
 * the service that queues and runs model tasks. It names the SDK's own model and task types, so it stays
 * beside them until they are in the build. */
package com.tmall.android.dai.compute;

import android.util.Pair;

import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.internal.compute.ComputeTask;
import com.tmall.android.dai.internal.compute.ComputeThread;
import com.tmall.android.dai.internal.compute.Computer;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelTriggerType;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

public interface DAIComputeService {
    /** Which queue a task waits in; the value is the thread priority its compute thread runs at. */
    enum TaskPriority {
        HIGH(Thread.MAX_PRIORITY),
        NORMAL(Thread.NORM_PRIORITY);

        private final int value;

        TaskPriority(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    void addComputeTask(String modelName, Map<String, Object> params, TaskPriority priority, DAICallback callback);

    /** The next task for the thread, with the computer that runs it; null when none waits. */
    Pair<ComputeTask, Computer> peekTask(TaskPriority priority, long lastTaskId, ComputeThread computeThread);

    ConcurrentHashMap<TaskPriority, PriorityBlockingQueue<ComputeTask>> getWaitingTasks();

    void removeTask(ComputeTask task);

    void notifyCallbackSuccess(boolean async, DAICallback callback, Map response);

    void notifyCallbackError(boolean async, DAICallback callback, DAIError error);

    /** Registers a model; isInternal marks one that the SDK itself re-registers after an update. */
    void registerModelInternal(boolean isInternal, DAIModel model);

    /** Takes a registered model out of the service; null when none has the name. */
    DAIModel getAndRemoveModel(String modelName);

    /** The registered models that have a trigger of the type. */
    Set<DAIModel> getTriggerModels(DAIModelTriggerType type);

    void addToBlackList(String modelName);

    void registerModelToWalle(DAIModel model);

    DAIModel getRegisteredModel(String modelName);

    Collection<DAIModel> getRegisteredModels();
}
