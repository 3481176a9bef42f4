/*
 * Callback contract with a completion hook carrying UploaderCompleteResult and a no-argument
 * cancel hook.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IUploaderEvents : IAbilityCallback {
    fun onComplete(result: UploaderCompleteResult)

    fun onCancel()
}
