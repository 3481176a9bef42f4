package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import kotlin.jvm.JvmField

/**
 * show返回的参数
 */
class ALSCGlobalMenuMenuClickResult : IAbilityResult{

    /**
     * 点击菜单的索引
     */
    @JvmField
    var index: Int = 0

}
