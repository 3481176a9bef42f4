package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * 主题信息
 */
interface IThemeRequestThemeInfoEvents : IAbilityCallback {

    /**
     * Callback
     * @param result
     */
    fun onCallback(result: ThemeInfoResult)

}
