package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Ability callback whose success and failure handlers both receive the same
 * WVMotionListenGyroEvent type.
 */
interface IWVMotionListenGyroEvents : IAbilityCallback {
    fun onSuccess(result: WVMotionListenGyroEvent)

    fun onFailure(result: WVMotionListenGyroEvent)
}
