package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext

/**
 * The file-picker ability that pages call: opens the picker and reports the chosen files.
 */
abstract class AbsFilePickerAbility {
    abstract fun open(context: IAbilityContext, params: FilePickerParam, events: IFilePickerEvents)
}
