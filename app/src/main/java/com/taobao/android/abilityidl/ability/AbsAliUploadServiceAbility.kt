package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * The upload-service ability that pages call: uploads a file and cancels an upload.
 */
abstract class AbsAliUploadServiceAbility {
    abstract fun upload(context: IAbilityContext, params: AliUploadServiceUploaderParams, events: IAliUploadServiceUploaderEvents)

    abstract fun cancel(context: IAbilityContext, callback: IAbilityCallback)
}
