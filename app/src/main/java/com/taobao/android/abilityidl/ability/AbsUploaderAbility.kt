package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * The uploader ability that pages call: uploads a local file and cancels the running upload.
 */
abstract class AbsUploaderAbility {
    abstract fun upload(context: IAbilityContext, params: UploaderParams, events: IUploaderEvents)

    abstract fun cancel(context: IAbilityContext, callback: IAbilityCallback)
}
