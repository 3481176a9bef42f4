package com.taobao.themis.kernel.launcher.launcher_ng

import com.taobao.themis.container.splash.ISplashViewExtension
import com.taobao.themis.kernel.TMSError

/**
 * 展示异常页策略
 */
internal class TMSLauncherShowErrorStrategy : ILaunchErrorHandleStrategy {

    /**
     * The launch stops, and the instance's splash view shows the error.
     */
    override fun handle(runtime: TMSLaunchRuntime, error: TMSError) {
        runtime.instance.getExtension(ISplashViewExtension::class.java)?.showError(error)
    }
}
