/*
 * Callback contract extending IAbilityCallback whose single method, onFinish, carries no result
 * data.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ISharePannelSaveImageEvents : IAbilityCallback {

    /**
     * 完成回调
     */
    fun onFinish()

}
