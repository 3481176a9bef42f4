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

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

public interface DAIComputeService {
    /** Which queue a task waits in. */
    enum TaskPriority {
        HIGH,
        NORMAL
    }

    void addComputeTask(String modelName, Map<String, Object> params, TaskPriority priority, DAICallback callback);

    /** The next task for the thread, with the computer that runs it; null when none waits. */
    Pair<ComputeTask, Computer> peekTask(TaskPriority priority, long lastTaskId, ComputeThread computeThread);

    ConcurrentHashMap<TaskPriority, PriorityBlockingQueue<ComputeTask>> getWaitingTasks();

    void removeTask(ComputeTask task);

    void notifyCallbackError(boolean async, DAICallback callback, DAIError error);

    void addToBlackList(String modelName);

    void registerModelToWalle(DAIModel model);

    DAIModel getRegisteredModel(String modelName);

    Collection<DAIModel> getRegisteredModels();
}
