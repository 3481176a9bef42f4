package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import kotlin.jvm.JvmField

/**
 * 点击确认按钮返回的参数
 */
class ALSCAlertConfirmInfo : IAbilityResult{

    /**
     * 是否确认
     */
    @JvmField
    var confirm: Boolean? = null

}
