/*
 * Declares getDeviceInfo, which takes no params object, only the ability context, and reports back
 * through the given callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsVerifyAbility : AbsAbilityLifecycle() {


    /**
     * 获取设备信息验签
     */
    abstract fun getDeviceInfo(abilityContext: IAbilityContext, callback: IVerifyGetDeviceInfoEvent)

}
