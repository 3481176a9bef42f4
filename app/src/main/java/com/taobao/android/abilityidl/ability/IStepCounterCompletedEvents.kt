/*
 * IAbilityCallback extension whose onSuccess passes a String-keyed map whose values are non-null
 * but typed only as Any.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IStepCounterCompletedEvents : IAbilityCallback {

    /**
     * 标准onSuccess
     * @param data notNull
     */
    fun onSuccess(data: Map<String, Any>)

}
