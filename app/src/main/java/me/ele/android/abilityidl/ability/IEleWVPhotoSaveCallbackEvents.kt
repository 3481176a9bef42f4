/*
 * Callback contract whose onSuccess and onFailed both receive a map of string keys to values.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IEleWVPhotoSaveCallbackEvents: IAbilityCallback {
    fun onSuccess(result: Map<String, Any>)
    fun onFailed(result: Map<String, Any>)
}
