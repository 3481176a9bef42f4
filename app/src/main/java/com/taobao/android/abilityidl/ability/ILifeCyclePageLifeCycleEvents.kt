/*
 * Callback contract in which onPageAppear and onPageDisappear take the same
 * LifeCyclePageLifeCycleEventParams type; onError only passes through to the IAbilityCallback
 * default behaviour.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * 元能力回调事件
 */
interface ILifeCyclePageLifeCycleEvents : IAbilityCallback {

    fun onPageAppear(params: LifeCyclePageLifeCycleEventParams)

    fun onPageDisappear(params: LifeCyclePageLifeCycleEventParams)

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
