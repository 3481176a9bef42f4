/*
 * Runs launch tasks as a dependency graph, gated by a launch state that only moves forward. Tasks
 * are keyed by class. Edges run from each dependency to its dependents, and a per-task counter of
 * unfinished dependencies decides when a task is ready. A task is submitted only when its counter
 * is zero, the current state has reached its minExecutableState, it is still INIT and starting is
 * allowed. Submitted tasks run on the UI thread or on an executor, chosen by threadType, and their
 * callbacks go to handleSuccess, which releases dependents, or to handleFailure, which applies an
 * error strategy.
 */
package com.taobao.themis.kernel.launcher.launcher_ng

import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.TMSError
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.executor.ExecutorType
import com.taobao.themis.kernel.executor.IExecutorService
import com.taobao.themis.kernel.extension.instance.IEmbedRenderListenerExtension
import com.taobao.themis.kernel.logger.TMSRemoteLogger
import com.taobao.themis.kernel.logger.getLogTraceId as getInstanceLogTraceId
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.kernel.utils.isTinyApp
import com.taobao.themis.kernel.utils.postToUiThreadFront
import com.taobao.themis.utils.AutoTrace
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.JvmInline

/**
 * Built once per launch from the initial task set and a listener that is told of each task's
 * success and returns the strategy to use for each failure.
 */
@AutoTrace
class TMSLaunchScheduler(
    private val launchRuntime: TMSLaunchRuntime,
    private val initTasks: Set<ITMSLaunchTask>,
    private val launcherListener: ITMSLauncherNG.LauncherListener
) {

    companion object {
        private const val TAG = "TMSLaunchScheduler"
    }

    private val mInstance = launchRuntime.instance

    /**
     * 保存全部已经注册了的任务，key为任务类型
     */
    private val taskRegistry = HashMap<Class<out ITMSLaunchTask>, ITMSLaunchTask>()

    /**
     * 邻接表，用于保存任务与其已注册的后续任务之间的关系
     */
    private val adjacencyList = HashMap<Class<out ITMSLaunchTask>, CopyOnWriteArraySet<Class<out ITMSLaunchTask>>>()

    /**
     * 每个任务尚未完成的前置任务计数器，如果为0，则该任务可以提交线程池执行
     */
    private val inDegreeMap = HashMap<Class<out ITMSLaunchTask>, AtomicInteger>()

    /**
     * 每个任务的当前状态
     */
    private val taskStateMap = HashMap<Class<out ITMSLaunchTask>, TaskState>()

    /**
     * 当前启动流程所处状态
     */
    private var currentState = TMSLaunchRuntime.RuntimeState.ON_LAUNCH_INIT

    /**
     * Guards the registry, state, counter and adjacency maps and currentState. It must be
     * reentrant because handleSuccess calls transitionTo, and both call submitTask while already
     * holding it.
     */
    private val mTaskListLock = ReentrantLock()
    /**
     * When the config switch is off this starts true, so ready tasks are dispatched at once, even
     * from the constructor. Otherwise nothing is dispatched until start() sets it.
     */
    private var hasStarted = AtomicBoolean(!TMSConfigUtils.enableConfigLauncherNGStart())

    /**
     * Set only when the strategy chosen for a failure is SHOW_ERROR_PAGE; a later such failure
     * overwrites an earlier one.
     */
    private var mLaunchError: TMSError? = null

    init {
        initTasks.forEach {
            taskRegistry[it.getTaskClz()] = it
            taskStateMap[it.getTaskClz()] = TaskState.INIT
            it.dependencies.forEach { depTask ->
                adjacencyList.getOrPut(depTask) { CopyOnWriteArraySet() }
                    .add(it.getTaskClz())
                // Written once per dependency with the same total, so only tasks with at least one
                // dependency get an entry; inDegreeIsZero treats a missing entry as zero.
                inDegreeMap[it.getTaskClz()] = AtomicInteger(it.dependencies.size)
            }
        }
        // If an activity is already attached, the state jumps to HAS_BIND_ACTIVITY; when
        // hasStarted is already true, this can submit tasks during construction.
        mInstance.activityOrNull?.let { transitionTo(TMSLaunchRuntime.RuntimeState.HAS_BIND_ACTIVITY) }

        TMSRemoteLogger.i(
            "Themis/Launch", "ON_INIT",
            mInstance.getInstanceLogTraceId(),
            launchRuntime.launcherLogTraceId,
            JSONObject().also {
                it["url"] = mInstance.url
                it["instanceId"] = mInstance.instanceId
                it["class"] = it.javaClass.simpleName
                it["isLauncherNG"] = true // 标记是否为LauncherNG的日志
            }
        )
    }

    fun getLaunchError(): TMSError? = mLaunchError

    fun start() {
        TMSRemoteLogger.i(
            "Themis/Launch",
            "ON_START",
            mInstance.getInstanceLogTraceId(),
            launchRuntime.launcherLogTraceId,
            JSONObject()
        )
        hasStarted.set(true)
        // Scans every registered task, because submitTask returned early for all of them before
        // hasStarted was set; the INIT check keeps submitted or completed tasks from running
        // twice.
        mTaskListLock.withLock {
            taskRegistry.forEach { (clz, task) ->
                if (currentState >= task.minExecutableState && inDegreeIsZero(clz)) {
                    if (taskStateMap[clz] == TaskState.INIT) {
                        submitTask(task)
                    }
                }
            }
        }
    }

    /**
     * Adds tasks after construction. Classes already in the registry are ignored, and if every
     * given task is already present, it only logs a warning.
     */
    fun registerTask(vararg tasks: ITMSLaunchTask) {
        mTaskListLock.withLock {
            val notRegisteredTasks =
                tasks.asSequence().filterNot { taskRegistry.containsKey(it.getTaskClz()) }.toList()
            if (notRegisteredTasks.isEmpty()) {
                TMSLogger.w(TAG, "All tasks have already been registered")
                return
            }

            notRegisteredTasks.forEach {
                taskRegistry[it.getTaskClz()] = it
                taskStateMap[it.getTaskClz()] = TaskState.INIT
            }

            notRegisteredTasks.forEach {
                it.dependencies.forEach { depTask ->
                    adjacencyList.getOrPut(depTask) { CopyOnWriteArraySet() }
                        .add(it.getTaskClz())
                }
                inDegreeMap[it.getTaskClz()] = AtomicInteger(it.dependencies.size)
                // The count starts at the full number of dependencies, minus those already
                // COMPLETED. Example: C depends on A and B, and A is done, so C starts at 1 and is
                // released by B's success. handleFailure also sets COMPLETED, so a failed
                // dependency counts as done here.
                it.dependencies.filter { depTaskClz -> taskStateMap[depTaskClz] == TaskState.COMPLETED }
                    .forEach { _ -> inDegreeMap[it.getTaskClz()]?.decrementAndGet() }
            }

            // A separate pass, so the counters of all new tasks are set before any of them is
            // submitted.
            notRegisteredTasks.forEach { task ->
                if (currentState >= task.minExecutableState && inDegreeIsZero(task.getTaskClz())) {
                    if (taskStateMap[task.getTaskClz()] == TaskState.INIT) {
                        submitTask(task)
                    }
                }
            }
        }
    }

    @JvmName("transitionTo")
    fun transitionTo(currentState: TMSLaunchRuntime.RuntimeState) {
        mTaskListLock.withLock {
            // 不允许状态回退
            if (currentState < this.currentState) {
                return
            }
            this.currentState = currentState
            taskRegistry.forEach { (clz, task) ->
                if (currentState >= task.minExecutableState && inDegreeIsZero(clz)) {
                    if (taskStateMap[clz] == TaskState.INIT) {
                        submitTask(task)
                    }
                }
            }

            // Only LAUNCH_SUCCESS has an effect: a finish log whose app id depends on whether the
            // instance is a tiny app.
            when (currentState) {
                TMSLaunchRuntime.RuntimeState.LAUNCH_SUCCESS -> {
                    TMSRemoteLogger.i(
                        "Themis/Launch",
                        "ON_FINISH",
                        mInstance.getInstanceLogTraceId(),
                        launchRuntime.launcherLogTraceId,
                        JSONObject().also {
                            it["solution"] = mInstance.solutionType.name
                            it["appName"] = mInstance.metaInfo?.appName
                            it["appId"] = if (mInstance.isTinyApp()) mInstance.appId else mInstance.uniAppId
                        }
                    )
                }

                TMSLaunchRuntime.RuntimeState.LAUNCH_ERROR -> {

                }

                else -> {
                    // do nothing
                }
            }
        }
    }

    fun destroy() {
        // Does nothing unless the config switch is on. Then it destroys only tasks in SUBMIT or
        // COMPLETED, because INIT tasks were never dispatched.
        if (!TMSConfigUtils.enableFixLauncherPrerenderLeakage()) return
        mTaskListLock.withLock {
            taskRegistry.forEach { (clz, task) ->
                if (taskStateMap[clz] != TaskState.INIT) task.destroy()
            }
        }
    }

    /**
     * Callers check readiness; this checks only hasStarted and the error-mode switch. An early
     * return leaves the task INIT, so a later start, transition or registration can pick it up.
     */
    private fun submitTask(task: ITMSLaunchTask) {
        if (!hasStarted.get()) return
        if (currentState == TMSLaunchRuntime.RuntimeState.LAUNCH_ERROR && TMSConfigUtils.enableSkipTaskInErrorMode()) {
            TMSLogger.w(TAG, "launch error, skip task :${task.getLogName()}")
            return
        }
        // Marked SUBMIT before dispatch, so scans that require INIT do not submit it again.
        mTaskListLock.withLock {
            taskStateMap[task.getTaskClz()] = TaskState.SUBMIT
        }

        val runnable = Runnable {
            TMSRemoteLogger.i(
                task.getLogName(),
                "ON_EXECUTE",
                mInstance.getInstanceLogTraceId(),
                task.getLogTraceId(launchRuntime),
                JSONObject()
            )
            // The callback may arrive on whatever thread the task finishes on; both handlers take
            // the lock themselves.
            task.execute(launchRuntime, object : ITMSLaunchTask.TaskResultCallback {
                override fun onSuccess() {
                    handleSuccess(task)
                }

                override fun onFailure(errorCode: ILaunchErrorHandleStrategy.HandleStrategy, error: TMSError) {
                    handleFailure(task, errorCode, error)
                }

            })
        }

        if (task.threadType == ExecutorType.UI) {
            postToUiThreadFront(runnable)
        } else {
            // If there is no IExecutorService adapter or no executor for the type, the runnable
            // never runs and the task stays SUBMIT.
            TMSAdapterManager.get(IExecutorService::class.java)?.getExecutor(task.threadType)?.execute(runnable)
        }
    }

    /**
     * The listener is notified before the task is marked COMPLETED, and outside the lock.
     */
    internal fun handleSuccess(task: ITMSLaunchTask) {
        TMSRemoteLogger.i(
            task.getLogName(),
            "ON_SUCCESS",
            mInstance.getInstanceLogTraceId(),
            task.getLogTraceId(launchRuntime),
            JSONObject()
        )
        launcherListener.onTaskSuccess(task, launchRuntime)
        mTaskListLock.withLock {
            taskStateMap[task.getTaskClz()] = TaskState.COMPLETED
            // Checks again for an activity attached while tasks were running, so tasks gated on
            // HAS_BIND_ACTIVITY can start.
            if (currentState == TMSLaunchRuntime.RuntimeState.ON_LAUNCH_INIT && launchRuntime.instance.activityOrNull != null) {
                transitionTo(TMSLaunchRuntime.RuntimeState.HAS_BIND_ACTIVITY)
            }
            // Each dependent's counter drops by one; it is submitted once the counter is zero and
            // its state is reached. A dependent that is not yet registered has no task here and
            // waits for registerTask, which recounts from taskStateMap.
            adjacencyList[task.getTaskClz()]?.forEach { nextClz ->
                val inDegree = inDegreeMap[nextClz]?.decrementAndGet() ?: 0
                val nextTask = taskRegistry[nextClz]
                if (nextTask != null && inDegree == 0 && currentState >= nextTask.minExecutableState) {
                    submitTask(nextTask)
                }
            }
        }
    }

    /**
     * Marks the task COMPLETED but does not decrement its dependents' counters, so nothing
     * downstream is released here. The strategy returned by the listener, not errorCode, selects
     * the handler. A null handler means no further action and no log.
     */
    private fun handleFailure(task: ITMSLaunchTask, errorCode: ILaunchErrorHandleStrategy.HandleStrategy, tmsError: TMSError) {
        mTaskListLock.withLock {
            taskStateMap[task.getTaskClz()] = TaskState.COMPLETED
        }
        val strategy = launcherListener.onTaskFail(task, launchRuntime, errorCode)
        TMSLaunchErrorHandleStrategyFactory.createErrorHandleStrategy(strategy)?.let { handleStrategy ->
            if (strategy == ILaunchErrorHandleStrategy.HandleStrategy.SHOW_ERROR_PAGE) this.mLaunchError = tmsError
            // Stopping moves the state to LAUNCH_ERROR, where submitTask skips further tasks if
            // the skip switch is on. It then records the render failure and commits the error
            // before the strategy's own handle runs.
            if (handleStrategy.needStopLaunch) {
                transitionTo(TMSLaunchRuntime.RuntimeState.LAUNCH_ERROR)

                mInstance.getExtension(IEmbedRenderListenerExtension::class.java)
                    ?.recordStage(
                        IEmbedRenderListenerExtension.RenderListenerType.ON_RENDER_FAILED,
                        mapOf("tmsError" to tmsError)
                    )
                mInstance.commitError(tmsError)
                TMSRemoteLogger.criticalError(
                    "Themis/Launch",
                    "ON_ERROR",
                    mInstance.getInstanceLogTraceId(),
                    task.getLogTraceId(launchRuntime),
                    tmsError.errorCode,
                    tmsError.errorMsg,
                    null
                )
            }
            handleStrategy.handle(launchRuntime, tmsError)
            TMSRemoteLogger.e(
                task.getLogName(),
                "ON_ERROR",
                mInstance.getInstanceLogTraceId(),
                task.getLogTraceId(launchRuntime),
                JSONObject().also {
                    it["errorCode"] = tmsError.errorCode
                    it["errorMsg"] = tmsError.errorMsg
                }
            )
        }
    }

    /**
     * A missing entry counts as zero, which covers tasks with no dependencies.
     */
    private fun inDegreeIsZero(clz: Class<out ITMSLaunchTask>): Boolean {
        val value = inDegreeMap[clz]
        return value == null || value.get() == 0
    }

    /**
     * A TMSLaunchTaskType annotation makes the task use its superTask's class as its key, so
     * registry lookups and dependencies resolve to that class; otherwise the runtime class is the
     * key.
     */
    private fun ITMSLaunchTask.getTaskClz(): Class<out ITMSLaunchTask> {
        val annotation = javaClass.getAnnotation(TMSLaunchTaskType::class.java)
        var taskClz: Class<out ITMSLaunchTask>? = null
        if (annotation != null) {
            taskClz = annotation.superTask.java
        }
        return taskClz ?: javaClass
    }

    /**
     * A set built on ConcurrentHashMap keys. add returns true only on the first insert, via
     * putIfAbsent, and remove returns true only if the element was present.
     */
    class ConcurrentHashSet<E : Any> {

        private val map: ConcurrentHashMap<E, Boolean> = ConcurrentHashMap()


        operator fun contains(element: E): Boolean {
            return map.containsKey(element)
        }


        fun add(element: E): Boolean {
            return map.putIfAbsent(element, true) == null
        }


        fun remove(element: E): Boolean {
            return map.remove(element) != null
        }
    }

    @JvmInline
    value class TaskState(val state: Int) {
        companion object {
            val INIT = TaskState(0)
            val SUBMIT = TaskState(1)
            val COMPLETED = TaskState(2)
        }
    }

}
