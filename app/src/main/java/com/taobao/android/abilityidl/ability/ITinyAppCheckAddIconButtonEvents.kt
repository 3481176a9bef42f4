package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * 检测图标是否添加到桌面
 */
interface ITinyAppCheckAddIconButtonEvents : IAbilityCallback {

    /**
     * 请求回调
     * @param result
     */
    fun onReuslt(result: TinyAppCheckAddIconButtonResult)

}
