/*
 * Makes sure the XR (3D) runtime is loaded before a launch is allowed to continue. The launcher
 * may run this task from the ON_LAUNCH_INIT state onward, on the urgent executor, and it waits for
 * no other task. execute ends at once if the app-level XR setup is already done. Otherwise it
 * starts loading through the initializer and reports the outcome later through the callback.
 * destroy releases that initializer.
 */
package com.taobao.themis.weex.xr

import com.taobao.android.weex_ability.xr.XRInitializer
import com.taobao.themis.kernel.TMSError
import com.taobao.themis.kernel.executor.ExecutorType
import com.taobao.themis.kernel.launcher.launcher_ng.ILaunchErrorHandleStrategy
import com.taobao.themis.kernel.launcher.launcher_ng.ITMSLaunchTask
import com.taobao.themis.kernel.launcher.launcher_ng.TMSLaunchRuntime

/**
 * 加载Weex3D相关资源
 */
class TMSWeexXRInitTask : ITMSLaunchTask {

    override fun getName(): String {
        return taskName
    }

    private val taskName: String = "TMSWeexXRInitTask"

    override fun getDependencies(): Set<Class<out ITMSLaunchTask>> {
        return emptySet()
    }

    override fun getMinExecutableState(): TMSLaunchRuntime.RuntimeState {
        return TMSLaunchRuntime.RuntimeState.ON_LAUNCH_INIT
    }

    override fun execute(runtime: TMSLaunchRuntime, callback: ITMSLaunchTask.TaskResultCallback) {
        // Skips the fetch when setup has already happened, such as on a later launch in the same
        // process, and succeeds synchronously.
        if (mXRInitializer.isAppOSInited) {
            callback.onSuccess()
            return
        }
        // The task finishes asynchronously, because only these listener methods report back to the
        // launcher.
        mXRInitializer.loadWith3DSpaceActivity(
            runtime.application, object : XRInitializer.OnFetchBundleListener {
                override fun onFetchSuccess() {
                    callback.onSuccess()
                }

                // A failed fetch stops the launch and asks for the error page, tagged with
                // TMS_ERR_DEPRECATED_DOWNGRADE.
                override fun onFetchFailed() {
                    callback.onFailure(
                        ILaunchErrorHandleStrategy.HandleStrategy.SHOW_ERROR_PAGE,
                        TMSError.TMS_ERR_DEPRECATED_DOWNGRADE
                    )
                }

            })

    }

    override fun getThreadType(): ExecutorType {
        return ExecutorType.URGENT
    }

    override fun destroy() {
        super.destroy()
        mXRInitializer.destroy()
    }

    /**
     * The initializer is created on first access from execute or destroy.
     */
    private val mXRInitializer by lazy {
        XRInitializer()
    }

}
