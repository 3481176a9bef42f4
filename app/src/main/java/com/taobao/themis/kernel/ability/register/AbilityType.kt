package com.taobao.themis.kernel.ability.register

/**
 * The scope an ability is registered for: the whole program, one instance, or one sub-page.
 */
enum class AbilityType {
    GLOBAL,
    INSTANCE,
    SUBPAGE
}
