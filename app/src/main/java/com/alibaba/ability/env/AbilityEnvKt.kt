@file:JvmName("AbilityEnvKt")

package com.alibaba.ability.env

import com.taobao.android.megability_core.megability_core

/**
 * 将 AbilityEnv (C++) 转换为平台的 IAbilityEnv
 * 如果C++环境对象弱引用着一个平台环境对象，则返回该对象，否则以该C++环境对象创建一个新的平台环境对象
 * @return [IAbilityEnv] 平台环境对象
 */
public fun megability_core.AbilityEnv.toPlatformAbilityEnv(): IAbilityEnv {
    // Reuses the registered platform env while it is still reachable. Otherwise the new wrapper
    // registers itself as the back-reference.
    return rawPlatformObject?.get() as? IAbilityEnv ?: AbilityEnv(this)
}
