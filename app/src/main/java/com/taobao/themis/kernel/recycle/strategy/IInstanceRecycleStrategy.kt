package com.taobao.themis.kernel.recycle.strategy

import com.taobao.themis.kernel.TMSInstance

/** Picks, from the live instances, those to recycle. */
interface IInstanceRecycleStrategy {

    fun selectToBeRecycled(instances: List<TMSInstance>): List<TMSInstance>
}
