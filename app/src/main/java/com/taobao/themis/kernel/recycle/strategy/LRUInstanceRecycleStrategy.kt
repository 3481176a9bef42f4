/*
 * Instance recycle strategy capped at maximumSize that filters out keep-alive and whitelisted
 * instances, then selects the surplus from the front of the list. The caller's list order decides
 * which instances count as least recently used.
 */
package com.taobao.themis.kernel.recycle.strategy

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.utils.TMSUrlUtils

/**
 * 遵循LRU算法的回收策略
 */
class LRUInstanceRecycleStrategy(private val maximumSize: Int) : IInstanceRecycleStrategy {

    companion object {
        /**
         * Passing this as maximumSize turns recycling off entirely.
         */
        const val UNLIMITED = -1
    }

    override fun selectToBeRecycled(instances: List<TMSInstance>): List<TMSInstance> {
        if (instances.isNullOrEmpty() || maximumSize == UNLIMITED) {
            return emptyList()
        }

        val recycleInstances = instances.filter {
            shouldRecycle(it)
        }
        return if (recycleInstances.size > maximumSize) {
            // With 7 recyclable instances and maximumSize 5, the first 2 are selected.
            recycleInstances.subList(0, recycleInstances.size - maximumSize)
        } else {
            emptyList()
        }
    }

    override fun toString(): String {
        return "LRUInstanceRecycleStrategy(maximumSize=$maximumSize)"
    }

    /**
     * 判断某个是否需要回收
     */
    private fun shouldRecycle(instance: TMSInstance): Boolean {
        val url = instance.url
        //设置为keepAlive就不回收
        if (instance.containerModel != null && instance.containerModel?.keepAlive == true) {
            return false
        }
        //在白名单内的不回收
        val whiteList = TMSConfigUtils.getRecycleWhitelist()
        val urlEntity = TMSUrlUtils.parseUrl(url)
        // Whitelist entries match host plus path, and a null whitelist lets the instance be
        // recycled.
        return whiteList?.contains(urlEntity.host + urlEntity.path) != true
    }
}
