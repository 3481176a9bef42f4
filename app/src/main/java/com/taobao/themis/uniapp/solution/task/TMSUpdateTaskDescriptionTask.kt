/*
 * For instances that carry the keep-live extension, sets the Android recents-screen task
 * description to the app name and to the app logo scaled to the launcher's large icon size. The
 * launcher calls execute, which passes the runtime's instance to the companion's taskExecute. The
 * task depends on BaseManifestTask and needs a bound activity. taskExecute reaches
 * callback.onSuccess whether or not the logo loads, and also when no image adapter is registered.
 */
package com.taobao.themis.uniapp.solution.task

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.adapter.IImageAdapter
import com.taobao.themis.kernel.executor.ExecutorType
import com.taobao.themis.kernel.extension.instance.IKeepLiveExtension
import com.taobao.themis.kernel.launcher.launcher_ng.ITMSLaunchTask
import com.taobao.themis.kernel.launcher.launcher_ng.TMSLaunchRuntime
import com.taobao.themis.kernel.manager.TMSAdapterManager

class TMSUpdateTaskDescriptionTask : ITMSLaunchTask {

    companion object {
        private const val TAG = "TMSUpdateTaskDescriptionTask"

        fun taskExecute(instance: TMSInstance, callback: ITMSLaunchTask.TaskResultCallback) {
            val activity: Activity = instance.getActivity()
            // Only instances with the keep-live extension get their own task description
            if (instance.getExtension(IKeepLiveExtension::class.java) == null) {
                callback.onSuccess()
                return
            }
            val imageAdapter = TMSAdapterManager.get(IImageAdapter::class.java)
            if (imageAdapter != null) {
                // The app logo may be null and is passed through unchanged. Any failure in loading
                // or scaling shows only as an unchanged task description; it never reaches the
                // launch callback.
                imageAdapter.loadImage(instance.metaInfo?.appLogo, null, object : IImageAdapter.ImageListener {
                    override fun onImageFinish(drawable: Drawable?) {
                        val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        // The icon is scaled to size by size, so its aspect ratio is not kept: a
                        // 300x200 logo with a size of 192 becomes 192x192.
                        val size = activityManager.launcherLargeIconSize
                        (drawable as? BitmapDrawable)?.bitmap?.let {
                            val description = ActivityManager.TaskDescription(instance.metaInfo?.appName, Bitmap.createScaledBitmap(it, size, size, true))
                            activity.setTaskDescription(description)
                        }
                    }
                })
            }
            callback.onSuccess()
        }
    }

    private val name: String = TAG

    private val dependencies: Set<Class<out ITMSLaunchTask>> = setOf(
        BaseManifestTask::class.java
    )

    /**
     * taskExecute reads the activity first, so the task must not run before this state.
     */
    private val minExecutableState: TMSLaunchRuntime.RuntimeState = TMSLaunchRuntime.RuntimeState.HAS_BIND_ACTIVITY // 有Activity

    private val threadType: ExecutorType = ExecutorType.NORMAL

    override fun getName(): String {
        return name
    }

    override fun getDependencies(): Set<Class<out ITMSLaunchTask>> {
        return dependencies
    }

    override fun getMinExecutableState(): TMSLaunchRuntime.RuntimeState {
        return minExecutableState
    }

    override fun getThreadType(): ExecutorType {
        return threadType
    }

    override fun execute(launchRuntime: TMSLaunchRuntime, callback: ITMSLaunchTask.TaskResultCallback) {
        Companion.taskExecute(launchRuntime.instance, callback)
    }

    override fun destroy() {
        super.destroy()
    }
}
