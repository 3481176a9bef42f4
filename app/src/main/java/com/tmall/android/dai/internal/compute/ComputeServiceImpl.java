package com.tmall.android.dai.internal.compute;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelTrigger;
import com.tmall.android.dai.model.DAIModelTriggerType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * DAI's compute service: it keeps the registered models with their computers, queues compute
 * tasks by priority for the compute threads, and delivers the results to the callers.
 */
public class ComputeServiceImpl implements DAIComputeService {
    private static final String TAG = "ComputeServiceImpl";

    /** The model is not registered. */
    public static final int ERROR_MODEL_NOT_EXISTS = 209;
    /** The model is black-listed and may not run. */
    public static final int ERROR_MODEL_IN_BLACKLIST = 210;

    private final Map<String, DAIModel> registeredModels = new ConcurrentHashMap<>();
    private final Map<String, Computer> computers = new ConcurrentHashMap<>();
    private final Set<String> blackList = new CopyOnWriteArraySet<>();
    private final ConcurrentHashMap<TaskPriority, PriorityBlockingQueue<ComputeTask>> waitingTasks =
            new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PriorityBlockingQueue<ComputeTask> queue(TaskPriority priority) {
        PriorityBlockingQueue<ComputeTask> queue = waitingTasks.get(priority);
        if (queue == null) {
            waitingTasks.putIfAbsent(priority, new PriorityBlockingQueue<ComputeTask>());
            queue = waitingTasks.get(priority);
        }
        return queue;
    }

    @Override
    public void addComputeTask(String modelName, Map<String, Object> params, TaskPriority priority,
                               DAICallback callback) {
        if (inBlackList(modelName)) {
            notifyCallbackError(false, callback, new DAIError(ERROR_MODEL_IN_BLACKLIST,
                    "Model " + modelName + " is in black list."));
            return;
        }
        DAIModel model = registeredModels.get(modelName);
        if (model == null) {
            notifyCallbackError(false, callback, new DAIError(ERROR_MODEL_NOT_EXISTS,
                    "Model " + modelName + " not exists."));
            return;
        }
        ComputeTask task = new ComputeTask();
        task.modelName = modelName;
        task.priority = priority != null ? priority : model.getRuningPriority();
        task.inputData = params;
        task.async = model.isCallBackonAayncThread();
        task.queueTime = System.currentTimeMillis();
        task.userTrackLatestId = SdkContext.getInstance().getUserTrackLatestId();
        task.callback = new DAICallbackWrapper(task, callback);
        queue(task.priority).add(task);
        ComputeThreadMgr.getInstance().init();
        ComputeThreadMgr.getInstance().notifyTaskAdded(task.priority);
    }

    @Override
    public Pair<ComputeTask, Computer> peekTask(TaskPriority priority, long lastTaskId, ComputeThread computeThread) {
        PriorityBlockingQueue<ComputeTask> queue = queue(priority);
        ComputeTask task;
        while ((task = queue.poll()) != null) {
            Computer computer = computers.get(task.modelName);
            if (computer == null) {
                notifyCallbackError(task.async, task.callback, new DAIError(ERROR_MODEL_NOT_EXISTS,
                        "Model " + task.modelName + " not exists."));
                continue;
            }
            if (computeThread != null) {
                computeThread.setCrrrentTask(task);
            }
            return Pair.create(task, computer);
        }
        return null;
    }

    @Override
    public ConcurrentHashMap<TaskPriority, PriorityBlockingQueue<ComputeTask>> getWaitingTasks() {
        return waitingTasks;
    }

    @Override
    public void removeTask(ComputeTask task) {
        if (task != null) {
            queue(task.priority).remove(task);
        }
    }

    /** Calls back on the calling thread when async, else on the main thread. */
    public void notifyCallbackSuccess(boolean async, final DAICallback callback, final Map response) {
        if (callback == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        };
        if (async) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    @Override
    public void notifyCallbackError(boolean async, final DAICallback callback, final DAIError error) {
        if (callback == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        };
        if (async) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    @Override
    public void addToBlackList(String modelName) {
        if (modelName != null) {
            blackList.add(modelName);
        }
    }

    public boolean inBlackList(String modelName) {
        return modelName != null && blackList.contains(modelName);
    }

    public void registerModel(DAIModel model) {
        if (model == null || model.getName() == null) {
            return;
        }
        registeredModels.put(model.getName(), model);
        computers.put(model.getName(), new UTLinkComputer(model));
        LogUtil.logD(TAG, "registered model " + model.getName());
    }

    public void registerModelInternal(boolean isInternal, DAIModel model) {
        registerModel(model);
    }

    @Override
    public void registerModelToWalle(DAIModel model) {
        registerModel(model);
    }

    public void unregisterModel(String modelName) {
        if (modelName == null) {
            return;
        }
        registeredModels.remove(modelName);
        computers.remove(modelName);
    }

    public DAIModel getAndRemoveModel(String modelName) {
        DAIModel model = modelName == null ? null : registeredModels.remove(modelName);
        if (model != null) {
            computers.remove(modelName);
        }
        return model;
    }

    /** The registered models that have a trigger of the type. */
    public Set<DAIModel> getTriggerModels(DAIModelTriggerType type) {
        Set<DAIModel> models = new HashSet<>();
        for (DAIModel model : registeredModels.values()) {
            for (DAIModelTrigger trigger : model.getTriggers()) {
                if (trigger.getType() == type) {
                    models.add(model);
                    break;
                }
            }
        }
        return models;
    }

    @Override
    public Collection<DAIModel> getRegisteredModels() {
        return registeredModels.values();
    }

    @Override
    public DAIModel getRegisteredModel(String modelName) {
        return modelName == null ? null : registeredModels.get(modelName);
    }

    public Computer getModelComputer(String modelName) {
        return modelName == null ? null : computers.get(modelName);
    }
}
