// Stand-in for the ability framework's extension of the same name (com.alibaba.ability.hub): the framework is not had here.
@file:JvmName("AbilityHubAdapterKt")

package com.alibaba.ability.hub

import com.taobao.android.megability_core.megability_core

/**
 * The platform adapter that a native core adapter stands for, or null once it is gone.
 */
fun megability_core.AbilityHubAdapter.toPlatformAbilityAdapter(): AbilityHubAdapter? =
    rawPlatformObject?.get() as? AbilityHubAdapter
