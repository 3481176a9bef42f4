package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * The image-preview ability that pages call: show a list of images, insert into or remove from
 * the shown list.
 */
abstract class AbsImagePreviewAbility {
    abstract fun insert(context: IAbilityContext, param: ImagePreviewInsertParams, callback: IAbilityCallback)

    abstract fun remove(context: IAbilityContext, param: ImagePreviewRemoveParams, callback: IAbilityCallback)

    abstract fun show(context: IAbilityContext, param: ImagePreviewShowParam, events: IImagePreviewShowEvents)
}
