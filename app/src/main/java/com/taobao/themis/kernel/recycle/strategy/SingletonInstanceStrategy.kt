/*
 * Instance recycle strategy that keeps at most one recyclable instance. Among instances that have
 * a containerModel without keep-alive, all but the last are selected.
 */
package com.taobao.themis.kernel.recycle.strategy

import com.taobao.themis.kernel.TMSInstance

/**
 * 实现小程序单例的回收策略
 */
class SingletonInstanceStrategy : IInstanceRecycleStrategy {

    override fun selectToBeRecycled(instances: List<TMSInstance>): List<TMSInstance> {
        if (instances.isNullOrEmpty() || instances.size == 1) {
            return emptyList()
        }

        val recycleInstances = instances.filter {
            //有containerModel且未设置keepAlive的instance是可以回收的
            it.containerModel != null && !it.containerModel!!.keepAlive
        }
        return if (!recycleInstances.isNullOrEmpty() && recycleInstances.size != 1) {
            // For three eligible instances, the first two are returned and the third stays.
            recycleInstances.subList(0, recycleInstances.size - 1)
        } else {
            emptyList()
        }
    }

    override fun toString(): String {
        return "SingletonInstanceStrategy"
    }
}
