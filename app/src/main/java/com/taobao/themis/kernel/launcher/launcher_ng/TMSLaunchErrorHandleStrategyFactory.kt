/*
 * Maps each HandleStrategy code to an implementation class and builds a new instance by reflection
 * on every request. Three codes are preset. DOWNGRADE has no preset entry, so creating it returns
 * null until a class is registered for it.
 */
package com.taobao.themis.kernel.launcher.launcher_ng

import java.util.concurrent.ConcurrentHashMap

import kotlin.jvm.JvmStatic

internal object TMSLaunchErrorHandleStrategyFactory {

    /**
     * A ConcurrentHashMap, so registration and lookup can run on different threads.
     */
    private val errorHandleStrategyMap =
        ConcurrentHashMap<ILaunchErrorHandleStrategy.HandleStrategy, Class<out ILaunchErrorHandleStrategy>>().apply {
            put(
                ILaunchErrorHandleStrategy.HandleStrategy.SHOW_ERROR_PAGE,
                TMSLauncherShowErrorStrategy::class.java
            )
            put(ILaunchErrorHandleStrategy.HandleStrategy.DO_NOTHING, TMSLauncherDoNothingStrategy::class.java)
            put(ILaunchErrorHandleStrategy.HandleStrategy.RELOAD, TMSLauncherReloadStrategy::class.java)
        }

    @JvmStatic
    fun registerErrorHandleStrategy(
        strategy: ILaunchErrorHandleStrategy.HandleStrategy,
        strategyClz: Class<out ILaunchErrorHandleStrategy>
    ) {
        // Replaces any class already mapped to this code, preset ones included.
        errorHandleStrategyMap[strategy] = strategyClz
    }

    /**
     * 创建一个异常处理策略
     */
    @JvmStatic
    fun createErrorHandleStrategy(strategy: ILaunchErrorHandleStrategy.HandleStrategy): ILaunchErrorHandleStrategy? {
        val clz = errorHandleStrategyMap[strategy]
        // Uses the no-argument constructor, so a class without an accessible one fails here rather
        // than at registration.
        return clz?.newInstance()
    }
}
