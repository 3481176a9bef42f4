// Stand-in for the ability framework's type of the same name (com.alibaba.ability.middleware): the framework is not had here.
package com.alibaba.ability.middleware

import android.app.Activity
import android.util.Log
import com.alibaba.ability.env.AbilityContext
import com.alibaba.ability.env.AbilityEnv
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import java.lang.ref.WeakReference

/**
 * Runs the program's direct (non-bridge) ability calls in an ability context of their page, and
 * reports how each one ended.
 */
object NativeCallMiddleware {
    private const val TAG = "NativeCallMiddleware"

    private fun contextOf(page: Activity?): IAbilityContext {
        val env = AbilityEnv("Megability", "KMP")
        if (page != null) {
            env.contextRef = WeakReference(page)
        }
        return AbilityContext(env)
    }

    /** Runs the call now and gives back what it returns. */
    @JvmStatic
    @JvmOverloads
    fun <T> syncCall(info: ApiInvokeInfo, params: Map<String, Any?>?, page: Activity? = null, call: (IAbilityContext) -> T): T {
        val result = call(contextOf(page))
        reportMonitor(info, false, System.currentTimeMillis(), params, result)
        return result
    }

    /** Starts the call; its results come back through the callbacks that the caller set. */
    @JvmStatic
    @JvmOverloads
    fun asyncCall(info: ApiInvokeInfo, params: Map<String, Any?>?, page: Activity? = null, call: (IAbilityContext) -> Unit) {
        call(contextOf(page))
    }

    /** Records how a call ended: its api, whether it was asynchronous, how long it took and its outcome. */
    @JvmStatic
    fun reportMonitor(info: ApiInvokeInfo, isAsync: Boolean, endTime: Long, params: Map<String, Any?>?, result: Any?) {
        val cost = endTime - info.invokerTs
        val outcome = when (result) {
            is ErrorResult -> "error ${result.code} ${result.msg}"
            is ExecuteResult -> "${result.type} ${result.statusCode}"
            else -> "done"
        }
        Log.d(TAG, "${info.abilityType}.${info.apiName} async=$isAsync cost=${cost}ms $outcome")
    }
}
