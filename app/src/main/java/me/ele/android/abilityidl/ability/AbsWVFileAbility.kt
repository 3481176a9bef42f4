/*
 * Declares read and write file operations that take separate parameter classes but share
 * IWVFileFileEvents, so both report results through the same callback type.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsWVFileAbility : AbsAbilityLifecycle() {
    /**
     * 读取文件
     */
    abstract fun read(context: IAbilityContext, params: WVFileReadParams, callback: IWVFileFileEvents): Unit

    /**
     * 写入文件
     */
    abstract fun write(context: IAbilityContext, params: WVFileWriteParams, callback: IWVFileFileEvents): Unit
}
