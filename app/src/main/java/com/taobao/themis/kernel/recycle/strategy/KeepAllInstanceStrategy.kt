/*
 * Instance recycle strategy that never picks anything for recycling, so every instance stays alive
 * whatever the list holds.
 */
package com.taobao.themis.kernel.recycle.strategy

import com.taobao.themis.kernel.TMSInstance

class KeepAllInstanceStrategy : IInstanceRecycleStrategy {

    /**
     * 不负责任的回收策略
     */
    override fun selectToBeRecycled(instances: List<TMSInstance>): List<TMSInstance> {
        return emptyList()
    }

    override fun toString(): String {
        return "KeepAllInstanceStrategy"
    }
}
