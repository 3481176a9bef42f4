/*
 * A worker thread bound to one TaskPriority that loops, asking the model compute service for a
 * task through peekTask and running it with the paired Computer. When no task is found, it uses
 * the idle time to import one not-yet-imported model of its own priority into its private
 * AliNNPython engine. It waits on its own monitor only when there is nothing left to import, and
 * notifyTaskAdded wakes it. stopThread clears running and interrupts the thread; on exit, run
 * reports to the dead callback, then releases the engine. Other threads read crrrentTask through
 * getCrrrentTask, while run itself only clears it after each task.
 */
package com.tmall.android.dai.internal.compute;

import android.util.Pair;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alinnpython.AliNNPython;
import com.taobao.android.alinnpython.AliNNPythonThreadState;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.config.OrangeSwitchManager;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.model.DAIModel;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于执行模型计算任务
 */
public class ComputeThread extends Thread {
    public static transient volatile IpChange $ipChange;
    /**
     * Volatile so that a stopThread call from another thread is seen by the loop in run.
     */
    private volatile boolean running = true;
    private DAIComputeService.TaskPriority taskPriority;
    private ComputeTask crrrentTask;
    private ThreadStatusCallback deadCallback;
    private static final String tag = "ComputeThread";
    private AliNNPython engine;
    /**
     * Maps model name to -1 (skipped: other priority or no model file) or 0 (imported or already
     * run here). Any key present means pythonImportOpt never tries that model again on this
     * thread.
     */
    private Map<String,Integer> modelImportOptMap = new ConcurrentHashMap<String, Integer>();
    private long modelImportTime = -1;
    /**
     * Single-bit value assigned by the manager when the thread is created, exposed through
     * getflag.
     */
    private int flag = 0;

    static {
        ReportUtil.addClassCallTime(2127214735);
    }

    public ComputeThread(DAIComputeService.TaskPriority priority, String threadName,int threadFlag) {
        // Thread.setPriority throws IllegalArgumentException if the value lies outside 1..10, so
        // every TaskPriority value must fit that range.
        this.setPriority(priority.getValue());
        this.setName(threadName);
        this.taskPriority = priority;
        this.flag = threadFlag;
        LogUtil.logDAndReport(tag,"线程:" + getName() + " 优先级:" + taskPriority.getValue() +" be created");
    }


    public AliNNPython getEngine(){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (AliNNPython) ipChange$.ipc$dispatch("getEngine.()Lcom/taobao/android/alinnpython/AliNNPython;", new Object[]{this});
        }
        return engine;
    }

    /**
     * Builds a fresh engine with its own AliNNPythonThreadState and loads the native module. run
     * calls it on the worker thread itself, so the engine belongs to that thread.
     */
    private static AliNNPython initEngine(long threadId){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (AliNNPython) ipChange$.ipc$dispatch("initEngine.(J)Lcom/taobao/android/alinnpython/AliNNPython;", new Object[]{new Long(threadId)});
        }
        AliNNPython newEngine = AliNNPython.newAliNNPythonInstance();
        AliNNPythonThreadState engineThreadState = new AliNNPythonThreadState();
        newEngine.threadState = engineThreadState;
        AliNNPython.nativeLoadPydaiC();
        return newEngine;
    }

    /**
     * 预先导入一个尚未导入的本优先级模型
     * @return 1 表示导入了模型，否则 0
     */
    private int pythonImportOpt(){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number) ipChange$.ipc$dispatch("pythonImportOpt.()I", new Object[]{this})).intValue();
        }
        // Imports at most one model per call, so a task arriving meanwhile waits behind at most
        // one import. Any failure is logged and yields 0, which sends run into its wait.
        try {
            // Both the engine type and a config switch must be on; otherwise the method returns 0.
            if(AliNNPython.isNewPythonEngine() && OrangeSwitchManager.getInstance().enaImportOpt()) {
                long start = System.currentTimeMillis();
                int importRet = 0;   //表示是否导入了模型
                Collection<DAIModel> models = SdkContext.getInstance().getModelComputeService().getRegisteredModels();
                if(models != null){
                    for(DAIModel model:models) {
                        if (modelImportOptMap.containsKey(model.getName())) {
                            continue;
                        }
                        // Models registered for another priority are marked -1 so later idle
                        // rounds skip them without checking again.
                        if(model.getRuningPriority() != getTaskPriority()){
                            modelImportOptMap.put(model.getName(), -1);
                            continue;
                        }
                        File file = FileSystem.getModelFile(model);
                        // A model whose file is missing is marked -1 and is not rechecked later,
                        // even if the file appears afterwards.
                        if (file == null || !file.exists()) {
                            modelImportOptMap.put(model.getName(), -1);
                            continue;
                        }
                        // The module path is the model name repeated, "name.name", with the
                        // model's class name. If this throws, no map entry is written, so the
                        // model is tried again on the next idle round.
                        engine.importModule(model.getName() + "." + model.getName(), model.getClsName());
                        LogUtil.logDAndReport(tag,"线程:" + getName() + " 优先级:" + taskPriority.getValue() +" 模型 import 优化" + model.getName() + "任务");
                        modelImportOptMap.put(model.getName(), 0);
                        importRet = 1;
                        break;
                    }
                    LogUtil.logD(tag,"model opt:"+importRet+" comsume:" +(System.currentTimeMillis() - start));
                    return importRet;
                }
            }
        }catch (Throwable t){
            LogUtil.logE(tag,"python opt failed",t);
        }
        return 0;
    }

    @Override
    public void run() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("run.()V", new Object[]{this});
            return;
        }
        try {
            // The engine is created lazily and only once per thread, and only for the new engine
            // type; otherwise engine stays null.
            if(null == engine && AliNNPython.isNewPythonEngine()) {
                engine = initEngine(getId());
            }
            while(running) {
                LogUtil.logDAndReport(tag,"线程:" + getName() + " 优先级:" + taskPriority.getValue() +" is running :" + System.nanoTime());
                // This thread and its id are passed along, so the service can tell which worker is
                // taking the task.
                Pair<ComputeTask, Computer> pair = SdkContext.getInstance().getModelComputeService().peekTask(this.getTaskPriority(),this.getId(),this);
                if (pair == null) {
                    // If a model was just imported, the loop goes straight back to peekTask
                    // instead of waiting. With three importable models, the thread peeks and
                    // imports three times, then waits on the fourth empty peek.
                    if(pythonImportOpt()<=0) {
                        crrrentTask = null;
                        synchronized (this) {
                            LogUtil.logDAndReport(tag,"线程:" + getName() + " 优先级:" + taskPriority.getValue() +" waiting for task");
                            // Waits with no timeout; it resumes on notifyAll from notifyTaskAdded,
                            // or ends through InterruptedException from stopThread, which the
                            // outer catch absorbs.
                            this.wait();
                        }
                    }
                } else {
                    try {
                        LogUtil.logDAndReport(tag,"线程:" + getName() + " 优先级:" + taskPriority.getValue() +" 开始执行" + pair.first.modelName + "任务");
                        // Task failures are caught below, so one bad task does not end the thread.
                        pair.second.run(crrrentTask);
                        // Reached only when the task returns normally; it marks the model so the
                        // idle import skips it.
                        modelImportOptMap.put(pair.first.modelName, 0);
                    } catch (Throwable e) {
                        LogUtil.logDAndReport(tag,"线程:" + getName() + " 优先级:" + taskPriority.getValue() +" e " + e.getMessage());
                    } finally {
                        crrrentTask = null;
                        LogUtil.logDAndReport(tag,"线程:" + getName() + " 优先级:" + taskPriority.getValue() +" 结束" + pair.first.modelName + "任务");
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit. The manager's callback runs before the engine is released, and
            // running is cleared last, so isDead turns true only after both.
            LogUtil.logDAndReport(tag,"computeThread=" + getName() +" 优先级:" + taskPriority.getValue() +" onDead");
            if(null != deadCallback) {
                deadCallback.onDead(this);
            }
            if(engine != null && AliNNPython.isNewPythonEngine()) {
                engine.release();
            }
            running = false;
        }
    }

    public void notifyTaskAdded() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("notifyTaskAdded.()V", new Object[]{this});
            return;
        }
        // notifyAll needs this thread's monitor, the same one that run waits on; calling it
        // without the lock would throw IllegalMonitorStateException.
        synchronized (ComputeThread.this) {
            notifyAll();
            LogUtil.logD(tag, "computethread=" + getName() + " be notified+:" + System.nanoTime());
        }
    }

    public ComputeTask getCrrrentTask() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (ComputeTask) ipChange$.ipc$dispatch("getCrrrentTask.()Lcom/tmall/android/dai/internal/compute/ComputeTask;", new Object[]{this});
        }
        return crrrentTask;
    }

    public void setCrrrentTask(ComputeTask task) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setCrrrentTask.(Lcom/tmall/android/dai/internal/compute/ComputeTask;)V", new Object[]{this, task});
            return;
        }
        this.crrrentTask = task;
    }

    public void setDeadCallback(ThreadStatusCallback deadCallback) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setDeadCallback.(Lcom/tmall/android/dai/internal/compute/ThreadStatusCallback;)V", new Object[]{this, deadCallback});
            return;
        }
        this.deadCallback = deadCallback;
    }

    public void stopThread() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("stopThread.()V", new Object[]{this});
            return;
        }
        // Clearing running ends the loop after the current task; the interrupt breaks an ongoing
        // wait.
        running = false;
        interrupt();
    }

    public boolean isDead() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Boolean) ipChange$.ipc$dispatch("isDead.()Z", new Object[]{this})).booleanValue();
        }
        // False before start, because running starts as true; true after stopThread or once run
        // has finished.
        return !running;
    }

    public DAIComputeService.TaskPriority getTaskPriority() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (DAIComputeService.TaskPriority) ipChange$.ipc$dispatch("getTaskPriority.()Lcom/tmall/android/dai/compute/DAIComputeService$TaskPriority;", new Object[]{this});
        }
        return taskPriority;
    }

    public int getflag(){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number) ipChange$.ipc$dispatch("getflag.()I", new Object[]{this})).intValue();
        }
        return flag;
    }

}
