/*
 * Callback contract whose onSuccess and onFailed both deliver a string-keyed map of values.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IEleWVCameraCameraCallbackEvents: IAbilityCallback {
    fun onSuccess(result: Map<String, Any>)
    fun onFailed(result: Map<String, Any>)
}
