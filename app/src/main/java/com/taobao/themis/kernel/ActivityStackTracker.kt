/*
 * Records, per task id, the order in which activities were created, so a caller can get the class
 * name of the activity created right after a given one in the same task. initialize registers
 * lifecycle callbacks once. onActivityCreated appends a weak reference to the task's list, and
 * onActivityDestroyed removes it along with any cleared references, dropping tasks that become
 * empty. getActivityNameAbove reads that list and prunes cleared references as it goes.
 */
package com.taobao.themis.kernel

import android.app.Activity
import android.app.Application
import android.content.Context
import com.taobao.themis.kernel.basic.TMSLogger
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * 维护每个任务栈（Task）的Activity列表，支持查询某个Activity上方的Activity名字。
 */
object ActivityStackTracker {
    private const val TAG = "ActivityStackTracker"

    // 维护每个任务栈（taskId）的Activity列表，使用CopyOnWriteArrayList确保并发安全
    internal val taskActivityMap = ConcurrentHashMap<Int, MutableList<WeakReference<Activity>>>()

    /**
     * Set only after the callbacks are registered, so a failed cast leaves it false and a later
     * call can try again.
     */
    private var isInitialized = false

    /**
     * 初始化时传入Application对象
     */
    fun initialize(context: Context) {
        if (isInitialized) {
            return
        }

        val application = context.applicationContext as? Application
        if (application == null) {
            TMSLogger.e(TAG, "Context 必须为 Application 类型或其子类")
            return
        }

        // 注册ActivityLifecycleCallbacks回调
        registerCallbacks(application)
        isInitialized = true
    }

    private fun registerCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: android.os.Bundle?) {
                val taskId = activity.taskId
                TMSLogger.i(TAG, "Activity created: ${activity.javaClass.simpleName}, taskId: $taskId")
                // The first activity created in a task creates that task's list.
                val activityList = taskActivityMap.getOrPut(taskId) {
                    java.util.concurrent.CopyOnWriteArrayList()
                }
                // Appending keeps creation order, so index 0 is the oldest activity in the task.
                activityList.add(WeakReference(activity))
            }

            override fun onActivityDestroyed(activity: Activity) {
                val taskId = activity.taskId
                TMSLogger.i(TAG, "Activity destroyed: ${activity.javaClass.simpleName}, taskId: $taskId")
                val activityList = taskActivityMap[taskId]
                if (activityList != null) {
                    // Clear WeakReferences that have been GC'd or match the destroyed activity
                    val removedRefs = activityList.filter { it.get() == activity || it.get() == null }
                    if (removedRefs.isNotEmpty()) {
                        activityList.removeAll(removedRefs.toSet())
                    }
                    // Clean up the task entry if no activities remain for this task
                    if (activityList.isEmpty()) {
                        // Removing empty tasks makes later lookups for that task return null at
                        // once.
                        taskActivityMap.remove(taskId)
                    }
                }
            }

            // Ignore other lifecycle methods
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: android.os.Bundle) {}
        })
    }

    /**
     * 根据Activity查找同任务栈上方的下一个Activity名字
     * 如果找不到目标Activity或者它是该栈的顶层Activity，则返回null
     */
    fun getActivityNameAbove(target: Activity): String? {
        val taskId = target.taskId
        val activityList = taskActivityMap[taskId] ?: return null

        // Indexing uses this filtered snapshot, so cleared references do not shift positions.
        val aliveActivities = activityList.filter { it.get() != null }
        // 也清除已经被回收的 WeakReference
        val deadRefs = activityList.filter { it.get() == null }
        if(deadRefs.isNotEmpty()) {
            activityList.removeAll(deadRefs.toSet())
        }

        val targetIndex = aliveActivities.indexOfFirst { it.get() == target }

        // 如果目标Activity不存在，或者它是该任务栈中最顶端的Activity，则返回null
        return if (targetIndex == -1 || targetIndex >= aliveActivities.lastIndex) {
            null
        } else {
            // 返回它上方的Activity的类名
            aliveActivities[targetIndex + 1].get()?.javaClass?.name
        }
    }
}
