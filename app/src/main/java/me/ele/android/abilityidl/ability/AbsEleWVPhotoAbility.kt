/*
 * Declares three photo operations, each taking its own parameter class. The two take methods share
 * one callback type, while saveImage uses a separate save callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsEleWVPhotoAbility : AbsAbilityLifecycle() {
    abstract fun takeFromFiles(context: IAbilityContext, params: EleWVPhotoFilePhotoParams, callback: IEleWVPhotoTakeCallbackEvents): Unit

    abstract fun takeFromLibrary(context: IAbilityContext, params: EleWVPhotoLibraryPhotoParams, callback: IEleWVPhotoTakeCallbackEvents): Unit

    abstract fun saveImage(context: IAbilityContext, params: EleWVPhotoSaveImageParams, callback: IEleWVPhotoSaveCallbackEvents): Unit
}
