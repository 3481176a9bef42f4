/*
 * Starts a fixed set of ability API calls early, when the page registers or when preExecute is
 * called, and hands their results to the first matching real call. Each call from
 * getNeedExecuteAPI is checked against a whitelist from config, started through the ability hub,
 * and stored in apiExecuteMap under "ability.api" with a caching listener. consume later finds
 * that entry, requires an async call with equal parameters, and removes the entry so it serves one
 * caller. It then replays the cached results into that caller's callback. A shared atomic flag
 * makes the batch run at most once per instance, whichever entry point runs first.
 */
package com.taobao.themis.kernel.extension.page

import com.alibaba.ability.callback.IOnCallbackListener
import com.alibaba.ability.env.AbilityContext
import com.alibaba.ability.env.AbilityEnv
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.hub.AbilityHubAdapter
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.fastjson.JSON
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.utils.TMSConfigUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

abstract class APIPreExecutePageExtension : IAPIPreExecutePageExtension {

    private var mPage: ITMSPage? = null

    /**
     * Parsed from a JSON string array in config; if parsing throws or yields null, the list is
     * empty and every pre-execution is rejected.
     */
    private val apiWhiteList: List<String> = try {
        JSON.parseArray(TMSConfigUtils.preExecuteAPIWhiteList(), String::class.java)!!
    } catch (t: Throwable) {
        emptyList()
    }

    /**
     * Keyed by "ability.api", so two pre-executions of the same API keep only the later entry.
     */
    private val apiExecuteMap = ConcurrentHashMap<String, APIExecuteDetails>()

    /**
     * 抽象方法，所有需要预执行的API都在这里列出
     */
    protected abstract fun getNeedExecuteAPI(): List<APIExecuteParams>

    private val abilityEnv = AbilityEnv("", "themis")

    override fun onBindContext() {
        super.onBindContext()
    }

    override fun onUnRegister() {
        super.onUnRegister()
    }

    private val abilityHubAdapter: AbilityHubAdapter by lazy { AbilityHubAdapter(abilityEnv) }

    override fun onRegister(page: ITMSPage) {
        super.onRegister(page)
        mPage = page
        // The same flag guards preExecute, so whichever of the two runs first starts the batch and
        // the other does nothing.
        if (hasExecuted.compareAndSet(false, true)) {
            for (param in getNeedExecuteAPI()) {
                doExecute(param.ability, param.api, param.params)
            }
        }
    }

    private val hasExecuted = AtomicBoolean(false)

    override fun preExecute() {
        if (hasExecuted.compareAndSet(false, true)) {
            for (param in getNeedExecuteAPI()) {
                doExecute(param.ability, param.api, param.params)
            }
        }
    }

    /**
     * Failures are logged and swallowed, so one bad entry does not stop the rest of the batch.
     */
    private fun doExecute(ability: String, api: String, params: Map<String, Any?>) {
        val key = "$ability.$api"
        try {
            if (key !in apiWhiteList) {
                TMSLogger.e(TAG, "api not in white list: $key")
                return
            }
            TMSLogger.i(TAG, "preExecute: $key")
            val context = AbilityContext(abilityEnv)
            val listener = CacheAPICallbackListener()
            // The entry is stored before the call starts, so consume can claim it before any
            // result arrives; results produced before that are held by the listener.
            apiExecuteMap[key] = APIExecuteDetails(params, listener)
            abilityHubAdapter.asyncCall(ability, api, context, params, listener, true)
        } catch (t: Throwable) {
            TMSLogger.e(TAG, "preExecute error: $key", t)
        }
    }

    /**
     * First is true only when the real call was served from a pre-executed result; the second
     * value is always null here.
     */
    override fun consume(
        ability: String,
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: IOnCallbackListener
    ): Pair<Boolean, ExecuteResult?> {
        // Only calls marked as async can reuse a result, because results are delivered through a
        // callback.
        if (context.getUserData<Any>("callType") != "async") {
            return false to null
        }
        val key = "$ability.$api"
        val details = apiExecuteMap[key] ?: return false to null
        // 参数不匹配时，不能复用缓存
        if (!deepEqualsIgnoringKeys(params, details.params, setOf("__mega_context__"))) {
            TMSLogger.e(TAG, "param not match: $key")
            return false to null
        }
        // 还要保证只被消费一次
        if (!apiExecuteMap.remove(key, details)) {
            return false to null
        }
        TMSLogger.e(TAG, "consume: $key")
        details.callback.consume(callback)
        return true to null
    }

    // 核心比较函数：忽略顶层对象中的特定key，深度递归比较
    private fun deepEqualsIgnoringKeys(a: Any?, b: Any?, ignoreKeys: Set<String>, isTopLevel: Boolean = true): Boolean {
        // 基本比较
        if (a == null || b == null) return a == b
        // Values of different runtime classes never match, even when their contents are equal.
        if (a::class != b::class) return false

        return when (a) {
            is Map<*, *> -> {
                // Ignored keys are dropped only from the outermost map; nested maps are compared
                // with all their keys.
                val mapA = (if (isTopLevel) a.filterKeys { it.toString() !in ignoreKeys } else a) as Map<*, *>
                val mapB = (if (isTopLevel) (b as Map<*, *>).filterKeys { it.toString() !in ignoreKeys } else b) as Map<*, *>
                mapA.keys == mapB.keys && mapA.keys.all { k ->
                    deepEqualsIgnoringKeys(mapA[k], mapB[k], ignoreKeys, false)
                }
            }

            is List<*> -> {
                val listA = a as List<*>
                val listB = b as List<*>
                listA.size == listB.size && listA.indices.all { i ->
                    deepEqualsIgnoringKeys(listA[i], listB[i], ignoreKeys, false)
                }
            }

            else -> a.toString() == b.toString() // 处理基本类型或其他对象
        }
    }

    data class APIExecuteParams(
        val ability: String,
        val api: String,
        val params: Map<String, Any?>,
    )

    data class APIExecuteDetails(val params: Map<String, Any?>, val callback: CacheAPICallbackListener)

    /**
     * Collects results until a real callback is attached, then forwards later results straight to
     * it, marking each result as preload.
     */
    class CacheAPICallbackListener : IOnCallbackListener {
        private var mCallback: IOnCallbackListener? = null
        private val hasConsume = AtomicBoolean(false)
        // 缓存的结果
        private val resultList = CopyOnWriteArrayList<ExecuteResult>()

        override fun onCallback(result: ExecuteResult) {
            if (hasConsume.get()) { // 如果已经被消费，直接传递结果给实际的 callback
                mCallback?.let {
                    result.preload = true
                    it.onCallback(result)
                }
            } else {
                result.preload = true
                resultList.add(result)
            }
        }

        fun consume(callback: IOnCallbackListener) {
            // Only the first consumer is attached and receives the replay; later calls are
            // ignored.
            if (hasConsume.compareAndSet(false, true)) {
                mCallback = callback
                // 重放缓存的结果
                for (result in resultList) {
                    callback.onCallback(result)
                }
            }
        }
    }

    companion object {
        private const val TAG = "IAPIPreExecuteExtension"
    }
}
