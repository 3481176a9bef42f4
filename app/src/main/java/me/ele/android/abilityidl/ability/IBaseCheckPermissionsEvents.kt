/*
 * Three outcome paths: onSuccess and onFailure each receive an untyped String-keyed map, while
 * onError forwards its ErrorResult to IAbilityCallback's default.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IBaseCheckPermissionsEvents: IAbilityCallback {
    fun onSuccess(result: Map<String, Any?>)
    fun onFailure(result: Map<String, Any?>)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
