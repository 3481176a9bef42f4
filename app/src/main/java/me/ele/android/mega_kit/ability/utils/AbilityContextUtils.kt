/*
 * Returns the Android context from an ability context's environment. If that context is missing,
 * it reports a "500" error to the optional callback and returns whatever func supplies instead.
 */
package me.ele.android.mega_kit.ability.utils

import android.content.Context
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

inline fun IAbilityContext?.safeGetContext(callback: IAbilityCallback? = null, func: () -> Context): Context {
    val context = this?.abilityEnv?.context
    if (context == null) {
        callback?.onError(ErrorResult("500", "env.getContext is null"))
        return func()
    }
    return context
}

// Logging is disabled: the expression is never evaluated.
inline fun logD(logExpr: () -> Unit) {
}
