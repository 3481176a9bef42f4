/*
 * Callback contract adding a single result hook that receives UniUccUniUCCResults.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IUniUccEvents : IAbilityCallback {
    fun onResult(result: UniUccUniUCCResults)
}
