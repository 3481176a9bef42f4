/*
 * Callback through which VerifyAbilityWrapper receives a VerifyDeviceInfoEvent from getDeviceInfo.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IVerifyGetDeviceInfoEvent : IAbilityCallback {
    fun onData(result: VerifyDeviceInfoEvent)
}
