/*
 * Routes keep-alive registration, lookup and removal to the adapter of each solution type, and
 * caps the total number of kept activities across all adapters at MAX_KEEP_ALIVE. Registration
 * first runs the eligibility check; when the total has reached the cap, the oldest activity of a
 * lower-priority adapter is recycled to make room. Types without an adapter are refused, and
 * lookups for them return null.
 */
package com.taobao.themis.kernel.manager

import android.app.Activity
import com.taobao.themis.kernel.solution.TMSSolutionType
import com.taobao.themis.kernel.utils.TMSConfigUtils
import kotlin.jvm.JvmStatic

/**
 *
 * Activty留存复用管理
 *
 */
object TMSActivityKeepAliveManager {

    private val TAG = "TMSActivityKeepAliveManager"

    // 最大存活Activity数
    private val MAX_KEEP_ALIVE = TMSConfigUtils.keepAliveWhiteMaxCount

    /**
     * 解决方案在此注册，注册格式参考下面例子
     * 适配器必须继承[KeepAliveSolutionAdapter]
     */
    private val keepAliveSolutionConfigs =
        mapOf(
            TMSSolutionType.UNIAPP to UniAppKeepAliveSolutionAdapter(),
            TMSSolutionType.MINIGAME to GameKeepAliveSolutionAdapter(),
        ).entries.sortedBy { (_, value) ->
            value.getPriority()
        }.associate { it.toPair() }

    /**
     * 通过唯一id判断是否匹配解决方案黑白名单并作记录，并通过最大存活数量和解决方案评级判断是否可回收旧Activity
     */
    @JvmStatic
    fun registerKeepAliveActivity(type: TMSSolutionType, id: String, activity: Activity): Boolean{
        if (!canRegisterKeepAliveActivity(type, id)){
            return false
        }

        //如果达到最大存活数量并且不能继续分配，则需要尝试回收一个旧资源
        if (getAliveActivityCount() >= MAX_KEEP_ALIVE){
            // Adapters are iterated in ascending priority order, so the lowest-priority adapter
            // that still keeps an activity and is strictly below the requesting type is recycled;
            // if none matches, nothing is recycled here.
            keepAliveSolutionConfigs.entries.firstOrNull { (_, adapter) ->
                adapter.getPriority() < keepAliveSolutionConfigs[type]!!.getPriority() && adapter.getAliveActivityCount() > 0
            }?.value.let {
                it?.recycleKeepAliveActivity()
            }
        }
        // The adapter may still evict its own entries, as the game adapter does when it already
        // holds one.
        return keepAliveSolutionConfigs[type]?.registerKeepAliveActivity(id,activity) ?:false
    }

    /**
     * 从解决方案拿到对应id已存活的Activity
     */
    @JvmStatic
    fun getKeepAliveActivity(type: TMSSolutionType, id: String): Activity?{
        return keepAliveSolutionConfigs[type]?.getKeepAliveActivity(id)
    }

    /**
     * 判断是否能存活复用
     */
    @JvmStatic
    fun canRegisterKeepAliveActivity(type: TMSSolutionType, id: String): Boolean{
        if (!keepAliveSolutionConfigs.containsKey(type))return false
        //如果不能分配新资源则判断是否有可回收的旧资源
        if (getAliveActivityCount() >= MAX_KEEP_ALIVE){
            // This check uses <=, so the requesting adapter itself qualifies when it already keeps
            // an activity, while registration recycles only strictly lower priorities.
            var canRecycle = keepAliveSolutionConfigs.entries.firstOrNull { (_, adapter) ->
                adapter.getPriority() <= keepAliveSolutionConfigs[type]!!.getPriority() && adapter.getAliveActivityCount() > 0
            }
            if (canRecycle == null)return false
        }

        // The !! cannot fail because containsKey was checked above.
        return keepAliveSolutionConfigs[type]!!.canRegisterKeepAliveActivity(id)
    }

    //解注册
    @JvmStatic
    fun unregisterKeepAliveActivity(type: TMSSolutionType,id: String): Boolean{
        // Returns false if the type has no adapter or the id was not registered.
        return keepAliveSolutionConfigs[type]?.unregisterKeepAliveActivity(id)?:false
    }

    //总存活数
    private fun getAliveActivityCount(type: TMSSolutionType? = null): Int{
        return if(type != null){
            keepAliveSolutionConfigs[type]?.getAliveActivityCount()?:0
        }else{
            // With no type given, counts are summed over every adapter; this total is what gets
            // compared against MAX_KEEP_ALIVE.
            var sum = 0
            for (adapter in keepAliveSolutionConfigs.values){
                sum += adapter.getAliveActivityCount()
            }
            sum
        }
    }

}
