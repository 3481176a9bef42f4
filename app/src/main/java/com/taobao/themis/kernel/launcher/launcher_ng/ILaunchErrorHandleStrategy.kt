/*
 * Declares how a launch error is handled: handle receives the launch runtime and the error, and
 * needStopLaunch reports whether the launch should stop. HandleStrategy wraps an Int code that
 * names one of four responses.
 */
package com.taobao.themis.kernel.launcher.launcher_ng

import com.taobao.themis.kernel.TMSError

import kotlin.jvm.JvmInline

interface ILaunchErrorHandleStrategy {

    fun handle(launcherRuntime: TMSLaunchRuntime, error: TMSError)

    /**
     * Defaults to true, so an implementation continues the launch only if it overrides this.
     */
    val needStopLaunch: Boolean
        get() = true

    @JvmInline
    value class HandleStrategy(val strategy: Int) {
        companion object {
            /**
             * 重新加载
             */
            val RELOAD = HandleStrategy(0)

            /**
             * 展示异常页
             */
            val SHOW_ERROR_PAGE = HandleStrategy(1)

            /**
             * 降级
             */
            val DOWNGRADE = HandleStrategy(2)

            /**
             * 什么都不做
             */
            val DO_NOTHING = HandleStrategy(3)
        }
    }
}
