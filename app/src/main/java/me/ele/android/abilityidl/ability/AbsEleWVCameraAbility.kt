/*
 * Declares one abstract operation, takePhoto, that takes EleWVCameraTakePhotoParams and reports
 * through a camera callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsEleWVCameraAbility : AbsAbilityLifecycle() {
    abstract fun takePhoto(context: IAbilityContext, params: EleWVCameraTakePhotoParams, callback: IEleWVCameraCameraCallbackEvents): Unit
}
