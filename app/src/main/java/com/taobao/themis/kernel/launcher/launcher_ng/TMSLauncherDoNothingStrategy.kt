/*
 * Error strategy that ignores the error and lets the launch continue.
 */
package com.taobao.themis.kernel.launcher.launcher_ng

import com.taobao.themis.kernel.TMSError

/**
 * 什么都不做策略
 */
internal class TMSLauncherDoNothingStrategy : ILaunchErrorHandleStrategy {

    /**
     * Overrides the interface default of true.
     */
    override val needStopLaunch: Boolean
        get() = false

    override fun handle(runtime: TMSLaunchRuntime, error: TMSError) {
    }
}
