package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * 小程序图标添加到桌面
 */
interface ITinyAppUserActiveAddIconEvents : IAbilityCallback {

    /**
     * 添加图标回调
     * @param result
     */
    fun onAddIcon(result: TinyAppUserActiveAddIconResult)

}
