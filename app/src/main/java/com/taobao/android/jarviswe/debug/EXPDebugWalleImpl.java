/*
 * Wraps a second ComputeServiceImpl and forwards the compute-service calls to it, except that
 * addComputeTask first offers the task to the EXPDebug singleton and only falls through to the
 * wrapped instance when that offer returns false. Each method first reads the shared static
 * $ipChange field; when it holds an IpChange, the call goes to its ipc$dispatch with a
 * name-and-signature descriptor plus the arguments, and the local body is skipped. The wrapped
 * instance must be installed through setInnerComputeServiceImpl before any forwarding method runs,
 * because every forwarding body dereferences it without a null check.
 */
package com.taobao.android.jarviswe.debug;

import android.util.Pair;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.compute.ComputeServiceImpl;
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

/**
 * Subclassing lets an instance be used wherever a ComputeServiceImpl is expected, while the
 * overrides below route their work to innerComputeServiceImpl instead of the inherited state.
 */
public class EXPDebugWalleImpl extends ComputeServiceImpl {

    static {
        // Runs once when the class is initialized, before any instance exists; the argument is
        // passed through as given.
        ReportUtil.addClassCallTime(-1401696096);
    }
    /**
     * Static and volatile, so one value is shared by every instance and a write from any thread is
     * seen by the next call on all threads; null means every method runs its own body.
     */
    public transient static volatile IpChange $ipChange;

    public ComputeServiceImpl getInnerComputeServiceImpl() {
        // The volatile field is read once into a local so the type check and the dispatch use the
        // same reference, even if another thread changes the field between them.
        IpChange ipChange = $ipChange;
        // instanceof is false for null, so a null field falls through to the normal body without a
        // separate null check.
        if (ipChange instanceof IpChange) {
            // The descriptor is the method name followed by its JVM signature, and the Object[]
            // always starts with this; the result is cast back to the declared return type.
            return (ComputeServiceImpl) ipChange.ipc$dispatch("getInnerComputeServiceImpl.()Lcom/tmall/android/dai/internal/compute/ComputeServiceImpl;", new Object[]{this});
        }
        return this.innerComputeServiceImpl;
    }

    public void setInnerComputeServiceImpl(ComputeServiceImpl computeServiceImpl) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setInnerComputeServiceImpl.(Lcom/tmall/android/dai/internal/compute/ComputeServiceImpl;)V", new Object[]{this, computeServiceImpl});
            return;
        }
        // No null check: passing null makes every later forwarding call throw
        // NullPointerException, and replacing the value redirects all following calls to the new
        // instance.
        this.innerComputeServiceImpl = computeServiceImpl;
    }

    /**
     * 异步执行modelName指定的模型，EXPDebug未处理时交给内部实现
     *
     * @param modelName 模型名
     * @param params    模型入参
     * @param priority  任务优先级
     * @param callback  异步回调
     */
    @Override
    public void addComputeTask(String modelName, Map<String, Object> params, DAIComputeService.TaskPriority priority, DAICallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Arguments follow this in declared order, so the dispatch target receives the same
            // four values the normal path would use.
            ipChange.ipc$dispatch("addComputeTask.(Ljava/lang/String;Ljava/util/Map;Lcom/tmall/android/dai/compute/DAIComputeService$TaskPriority;Lcom/tmall/android/dai/DAICallback;)V", new Object[]{this, modelName, params, priority, callback});
            return;
        }
        JarvisLog.d("LOG_TAG", "addComputeTask HOOK!!!!!!!!!!");
        // A true result means EXPDebug took the task and owns the callback; for example, if
        // triggerModel returns false for a model name, the same name, params, priority and
        // callback go to the inner instance, so the callback is served by exactly one of the two
        // paths.
        if (!EXPDebug.getInstance().triggerModel(modelName, params, priority, callback)) {
            innerComputeServiceImpl.addComputeTask(modelName, params, priority, callback);
        }
    }

    /**
     * 注册模型
     *
     * @param model 模型信息
     */
    @Override
    public void registerModel(DAIModel model) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerModel.(Lcom/tmall/android/dai/model/DAIModel;)V", new Object[]{this, model});
            return;
        }
        // Registration lands only in the inner instance, so later lookups through this wrapper see
        // it because they also delegate there.
        innerComputeServiceImpl.registerModel(model);
    }

    /**
     * 注册模型
     *
     * @param model      模型信息
     */
    @Override
    public void registerModelInternal(boolean isInternal, DAIModel model) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The primitive boolean is boxed with Boolean.valueOf because the dispatch array holds
            // objects; Z in the descriptor marks that parameter.
            ipChange.ipc$dispatch("registerModelInternal.(ZLcom/tmall/android/dai/model/DAIModel;)V", new Object[]{this, Boolean.valueOf(isInternal), model});
            return;
        }
        innerComputeServiceImpl.registerModelInternal(isInternal, model);
    }

    /**
     * 将模型添加到黑名单列表
     *
     * @param modelName 模型名
     */
    @Override
    public void addToBlackList(String modelName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addToBlackList.(Ljava/lang/String;)V", new Object[]{this, modelName});
            return;
        }
        innerComputeServiceImpl.addToBlackList(modelName);
    }

    /**
     * 模型是否在黑名单列表中
     *
     * @param modelName 模型名
     */
    @Override
    public boolean inBlackList(String modelName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The dispatch result is unboxed with booleanValue, so the dispatch target has to
            // return a Boolean for this cast to succeed.
            return ((Boolean) ipChange.ipc$dispatch("inBlackList.(Ljava/lang/String;)Z", new Object[]{this, modelName})).booleanValue();
        }
        return innerComputeServiceImpl.inBlackList(modelName);
    }

    /**
     * 注销模型
     */
    @Override
    public void unregisterModel(String modelName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unregisterModel.(Ljava/lang/String;)V", new Object[]{this, modelName});
            return;
        }
        innerComputeServiceImpl.unregisterModel(modelName);
    }

    /**
     * 获取TriggerType对应的所有触发MODEL
     *
     * @param type 模型触发类型
     */
    @Override
    public Set<DAIModel> getTriggerModels(DAIModelTriggerType type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The raw Set cast is unchecked; element types are not verified here.
            return (Set) ipChange.ipc$dispatch("getTriggerModels.(Lcom/tmall/android/dai/model/DAIModelTriggerType;)Ljava/util/Set;", new Object[]{this, type});
        }
        return innerComputeServiceImpl.getTriggerModels(type);
    }

    /**
     * 获取已经注册的MODEL
     */
    @Override
    public Collection<DAIModel> getRegisteredModels() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Collection) ipChange.ipc$dispatch("getRegisteredModels.()Ljava/util/Collection;", new Object[]{this});
        }
        return innerComputeServiceImpl.getRegisteredModels();
    }

    /**
     * 获取modelName标识的MODEL
     *
     * @param modelName 模型名标识
     * @return DAIModel
     */
    @Override
    public DAIModel getRegisteredModel(String modelName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (DAIModel) ipChange.ipc$dispatch("getRegisteredModel.(Ljava/lang/String;)Lcom/tmall/android/dai/model/DAIModel;", new Object[]{this, modelName});
        }
        return innerComputeServiceImpl.getRegisteredModel(modelName);
    }

    /**
     * 获取MODEL的执行者
     *
     * @param modelName 模型名
     * @return MODEL的执行者
     */
    @Override
    public Computer getModelComputer(String modelName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Computer) ipChange.ipc$dispatch("getModelComputer.(Ljava/lang/String;)Lcom/tmall/android/dai/internal/compute/Computer;", new Object[]{this, modelName});
        }
        return innerComputeServiceImpl.getModelComputer(modelName);
    }

    /**
     * 获取排队的计算任务
     *
     * @param priority   优先级
     * @return 计算任务
     */
    @Override
    public Pair<ComputeTask, Computer> peekTask(DAIComputeService.TaskPriority priority, long lastTaskId, ComputeThread computeThread) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The long task id is boxed with Long.valueOf and appears as J in the descriptor.
            return (Pair) ipChange.ipc$dispatch("peekTask.(Lcom/tmall/android/dai/compute/DAIComputeService$TaskPriority;JLcom/tmall/android/dai/internal/compute/ComputeThread;)Landroid/util/Pair;", new Object[]{this, priority, Long.valueOf(lastTaskId), computeThread});
        }
        // lastTaskId and computeThread are handed through untouched, so queue selection is decided
        // entirely by the inner instance.
        return innerComputeServiceImpl.peekTask(priority, lastTaskId, computeThread);
    }

    /**
     * 获取排队的所有任务
     *
     * @return 待执行的计算任务
     */
    @Override
    public ConcurrentHashMap<DAIComputeService.TaskPriority, PriorityBlockingQueue<ComputeTask>> getWaitingTasks() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ConcurrentHashMap) ipChange.ipc$dispatch("getWaitingTasks.()Ljava/util/concurrent/ConcurrentHashMap;", new Object[]{this});
        }
        // Whatever the inner instance returns is passed back as is, so callers see the inner
        // service's waiting queues rather than this object's inherited ones.
        return innerComputeServiceImpl.getWaitingTasks();
    }

    /**
     * 移除排队中的任务
     *
     * @param runningTask 计算任务
     */
    @Override
    public void removeTask(ComputeTask runningTask) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeTask.(Lcom/tmall/android/dai/internal/compute/ComputeTask;)V", new Object[]{this, runningTask});
            return;
        }
        // Removal acts on the inner instance, which is the one whose queues peekTask and
        // getWaitingTasks report.
        innerComputeServiceImpl.removeTask(runningTask);
    }

    /**
     * 移除已注册的模型
     *
     * @param modelName 模型名
     * @return 移除的模型信息
     */
    @Override
    public DAIModel getAndRemoveModel(String modelName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (DAIModel) ipChange.ipc$dispatch("getAndRemoveModel.(Ljava/lang/String;)Lcom/tmall/android/dai/model/DAIModel;", new Object[]{this, modelName});
        }
        // Lookup and removal are delegated together, so the inner instance alone decides what
        // happens for an unknown name.
        return innerComputeServiceImpl.getAndRemoveModel(modelName);
    }

    /**
     * 计算成功后回调使用方
     *
     * @param callback       回调
     * @param response       执行的结果
     */
    @Override
    public void notifyCallbackSuccess(boolean isSyncCallback, DAICallback callback, Map response) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyCallbackSuccess.(ZLcom/tmall/android/dai/DAICallback;Ljava/util/Map;)V", new Object[]{this, Boolean.valueOf(isSyncCallback), callback, response});
            return;
        }
        // The isSyncCallback flag passes through unchanged, leaving the inner instance to choose
        // how the callback is delivered.
        innerComputeServiceImpl.notifyCallbackSuccess(isSyncCallback, callback, response);
    }

    /**
     * 计算失败后回调使用方
     *
     * @param callback       回调
     * @param error          执行的错误结果
     */
    @Override
    public void notifyCallbackError(boolean isSyncCallback, DAICallback callback, DAIError error) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyCallbackError.(ZLcom/tmall/android/dai/DAICallback;Lcom/tmall/android/dai/DAIError;)V", new Object[]{this, Boolean.valueOf(isSyncCallback), callback, error});
            return;
        }
        // Errors are reported the same way as successes: the flag, callback and error go to the
        // inner instance unchanged.
        innerComputeServiceImpl.notifyCallbackError(isSyncCallback, callback, error);
    }


    /**
     * Receives every delegated call; it stays null until setInnerComputeServiceImpl assigns it.
     */
    private ComputeServiceImpl innerComputeServiceImpl;
    private String LOG_TAG = "EXPDebugWalleImpl";

}
