package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * 主题类型
 */
interface IThemeRequestThemeTypeEvents : IAbilityCallback {

    /**
     * callback
     * @param result
     */
    fun onCallback(result: ThemeTypeResult)

}
