/*
 * Singleton that creates and tracks ComputeThread workers for each TaskPriority. init reads the
 * HIGH and NORMAL thread counts from remote config, defaulting to 1 and capped at 3, and starts
 * those threads. notifyTaskAdded wakes every thread of one priority. When a thread ends, the
 * shared dead callback removes it from its list and starts a replacement while the global retry
 * count stays under the limit. The constructor sets up a MonitorThread that repeats a
 * RunTimeoutMonitor every 10 s. getThreadStatus and getRuningTask build fresh maps of each
 * thread's current task.
 */
package com.tmall.android.dai.internal.compute;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.internal.config.OrangeSwitchManager;
import com.tmall.android.dai.internal.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程管理类
 */
public class ComputeThreadMgr {
    public static transient volatile IpChange $ipChange;

    /*
     * 每个优先级对应的线程列表
     */
    private Map<DAIComputeService.TaskPriority, List<ComputeThread>> mPriorityThreadMap = new HashMap<>();
    /**
     * Upper bound per priority, applied only to the counts read in init.
     */
    private static final int MAX_THREAD_COUNT = 3;    //最大的线程数量

    /**
     * Threads are named walle_0, walle_1 and so on, in creation order.
     */
    private static final String THREADNAME_PRE = "walle_";

    /**
     * Shared counter for thread names and flag bits; callers take getAndIncrement before
     * createThread, so inside createThread get()-1 is the new thread's index.
     */
    private AtomicInteger threadIndex = new AtomicInteger(0);

    /**
     * Called from the dying thread's own run, not from the manager. Replacements keep the same
     * priority and take a new name, so a thread that ends through stopThread is also replaced
     * while retries remain.
     */
    private ThreadStatusCallback deadCallback = new ThreadStatusCallback() {
        @Override
        public void onDead(ComputeThread thread){
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("onDead.(Lcom/tmall/android/dai/internal/compute/ComputeThread;)V", new Object[]{this, thread});
                return;
            }
            DAIComputeService.TaskPriority priority = thread.getTaskPriority();
            List<ComputeThread> threads = mPriorityThreadMap.get(priority);
            if (threads != null) {
                threads.remove(thread);
            }
            // Locks on the class so the check and increment of the shared retry count happen as
            // one step.
            synchronized (ComputeThreadMgr.class) {
                LogUtil.logD("TAG", "[onDead] retryTimes:" + retryTimes);
                // The limit is read anew on each death, so a config change applies to the next
                // one. With a limit of 4, at most four replacements happen in total across all
                // priorities.
                if (retryTimes < getThreadMaxRetryTimes()) {
                    retryTimes++;
                    createThread(priority, THREADNAME_PRE + threadIndex.getAndIncrement());
                }
            }
        }
    };

    /**
     * 监控线程
     */
    private MonitorThread monitor;

    private volatile boolean init = false;

    /**
     * Total replacements across all priorities; it is never reset.
     */
    private volatile int retryTimes = 0;

    /**
     * Base bit that createThread shifts by the thread index.
     */
    private int threadFlag = 1;
    private static final String TAG_HIGH_PRIORITY = "high_priority";
    private static final String TAG_NORMAL_PRIORITY = "normal_priority";
    private static final String EDGE_COMPUTING_IS_ENABLED = "EdgeComputingIsEnabled";


    /**
     * Fallback used when the configured retry limit is negative.
     */
    private static final int THREAD_MAX_RETRY_TIMES = 4;

    static {
        ReportUtil.addClassCallTime(-388204791);
    }

    /**
     * Only the monitor and its 10*1000 ms repeating timeout check start here; workers are created
     * later by init.
     */
    public ComputeThreadMgr() {
        createMonitorThread();
        monitor.executeRepeatTask(new RunTimeoutMonitor(), 10 * 1000);
    }

    private static ComputeThreadMgr instance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static ComputeThreadMgr getInstance() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (ComputeThreadMgr) ipChange$.ipc$dispatch("getInstance.()Lcom/tmall/android/dai/internal/compute/ComputeThreadMgr;", new Object[0]);
        }
        if (instance == null) {
            instance = new ComputeThreadMgr();
        }
        return instance;
    }

    public void init() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // Later calls return at once, so the thread counts are fixed by the first call.
        if (init) {
            return;
        }
        init = true;
        int highNum = 1;
        int normalNum = 1;
        try {
            String highStr = AdapterBinder.getOrangeAdapter().getConfig(EDGE_COMPUTING_IS_ENABLED, TAG_HIGH_PRIORITY, "1");
            LogUtil.logD("ComputeThreadMgr","highstr:"+highStr);
            // Parsed values go through unchanged except for the cap below: "5" becomes 3, "0" or a
            // negative number creates no threads, and a non-number leaves the default of 1 because
            // the exception is caught.
            if (!TextUtils.isEmpty(highStr)) {
                highNum = Integer.parseInt(highStr);
            }
        }catch (Throwable th){
            th.printStackTrace();
        }
        try {
            String normalStr = AdapterBinder.getOrangeAdapter().getConfig(EDGE_COMPUTING_IS_ENABLED, TAG_NORMAL_PRIORITY, "1");
            LogUtil.logD("ComputeThreadMgr","normalStr:"+normalStr);
            if (!TextUtils.isEmpty(normalStr)) {
                normalNum = Integer.parseInt(normalStr);
            }
        }catch (Throwable th){
            th.printStackTrace();
        }
        if(highNum>MAX_THREAD_COUNT){
            highNum = MAX_THREAD_COUNT;
        }
        if(normalNum>MAX_THREAD_COUNT){
            normalNum = MAX_THREAD_COUNT;
        }
        // HIGH threads are created first and therefore get the lowest indexes and flag bits.
        for (int i = 0; i < highNum; i++) {
            createThread(DAIComputeService.TaskPriority.HIGH, THREADNAME_PRE + threadIndex.getAndIncrement());
        }
        for (int i = 0; i < normalNum; i++) {
            createThread(DAIComputeService.TaskPriority.NORMAL, THREADNAME_PRE + threadIndex.getAndIncrement());
        }
    }

    private void createMonitorThread(){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("createMonitorThread.()V", new Object[]{this});
            return;
        }
        monitor = new MonitorThread();
    }

    public void notifyTaskAdded(DAIComputeService.TaskPriority priority) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("notifyTaskAdded.(Lcom/tmall/android/dai/compute/DAIComputeService$TaskPriority;)V", new Object[]{this, priority});
            return;
        }
        List<ComputeThread> threads = mPriorityThreadMap.get(priority);
        if (threads != null) {
            for (ComputeThread thread : threads) {
                thread.notifyTaskAdded();
            }
        }
    }

    private void createThread(DAIComputeService.TaskPriority priority, String threadName) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("createThread.(Lcom/tmall/android/dai/compute/DAIComputeService$TaskPriority;Ljava/lang/String;)V", new Object[]{this, priority, threadName});
            return;
        }
        // The list is created on first use and put back into the map after the new thread is
        // added.
        List<ComputeThread> threads = mPriorityThreadMap.get(priority);
        if (threads == null) {
            threads = new ArrayList<>();
        }
        // The shift uses the index just taken: walle_0 gets 1, walle_1 gets 2, walle_2 gets 4.
        // Java masks an int shift to its low 5 bits, so indexes 32 and up reuse earlier bits.
        int tFlag = (threadFlag<<(threadIndex.get()-1));
        ComputeThread thread = new ComputeThread(priority,threadName,tFlag);
        // The callback is set before start, so a thread that ends immediately still reports its
        // death.
        thread.setDeadCallback(deadCallback);
        thread.start();
        threads.add(thread);
        mPriorityThreadMap.put(priority, threads);
    }

    /**
     * True while at least one thread of this priority remains listed; dead threads leave the list
     * through the dead callback.
     */
    public boolean isAvailableThread(DAIComputeService.TaskPriority priority) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Boolean) ipChange$.ipc$dispatch("isAvailableThread.(Lcom/tmall/android/dai/compute/DAIComputeService$TaskPriority;)Z", new Object[]{this, priority})).booleanValue();
        }
        List<ComputeThread> threads = mPriorityThreadMap.get(priority);
        if (threads != null) {
            return threads.size() > 0;
        }
        return false;
    }


    /**
     * Keys are thread ids cast to int; values are null for idle threads. It returns null when no
     * list exists for the priority.
     */
    public Map<Integer, ComputeTask> getThreadStatus(DAIComputeService.TaskPriority priority) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (Map) ipChange$.ipc$dispatch("getThreadStatus.(Lcom/tmall/android/dai/compute/DAIComputeService$TaskPriority;)Ljava/util/Map;", new Object[]{this, priority});
        }
        List<ComputeThread> threads = mPriorityThreadMap.get(priority);
        if (threads != null) {
            Map<Integer, ComputeTask> result = new HashMap<>();
            for (ComputeThread thread : threads) {
                result.put((int)thread.getId(), thread.getCrrrentTask());
            }
            return result;
        }
        return null;
    }

    /**
     * Walks every priority and keeps only live threads that hold a task, so the map is empty when
     * all threads are idle.
     */
    public Map<ComputeThread,ComputeTask> getRuningTask(){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (Map) ipChange$.ipc$dispatch("getRuningTask.()Ljava/util/Map;", new Object[]{this});
        }
        Map<ComputeThread,ComputeTask> runingTasks = new HashMap<>();
        for(List<ComputeThread> iters:mPriorityThreadMap.values()){
            if(null != iters){
                for(ComputeThread computeThread:iters){
                    if(null == computeThread || computeThread.isDead()){
                        continue;
                    }
                    ComputeTask task = computeThread.getCrrrentTask();
                    if(task != null){
                        runingTasks.put(computeThread,task);
                    }
                }
            }
        }
        return runingTasks;
    }

    public MonitorThread getMonitorThread(){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (MonitorThread) ipChange$.ipc$dispatch("getMonitorThread.()Lcom/tmall/android/dai/internal/compute/MonitorThread;", new Object[]{this});
        }
        return monitor;
    }

    private int getThreadMaxRetryTimes() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number) ipChange$.ipc$dispatch("getThreadMaxRetryTimes.()I", new Object[]{this})).intValue();
        }
        int times = OrangeSwitchManager.getInstance().getComputeThreadRetryTimes();
        // A negative setting falls back to 4, while 0 disables replacement entirely.
        if (times < 0) {
            times = THREAD_MAX_RETRY_TIMES;
        }
        return times;
    }
}
