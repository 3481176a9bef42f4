/*
 * Error strategy that reloads the failed instance through autoReload and asks for the current
 * launch to stop.
 */
package com.taobao.themis.kernel.launcher.launcher_ng

import com.taobao.themis.kernel.TMSError
import com.taobao.themis.kernel.utils.autoReload

/**
 * 重新加载策略
 */
internal class TMSLauncherReloadStrategy : ILaunchErrorHandleStrategy {

    /**
     * Set explicitly, though it matches the interface default.
     */
    override val needStopLaunch: Boolean = true

    override fun handle(runtime: TMSLaunchRuntime, error: TMSError) {
        runtime.instance.autoReload()
    }
}
