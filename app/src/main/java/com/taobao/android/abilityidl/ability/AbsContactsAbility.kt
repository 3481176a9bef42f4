package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext

/**
 * The contacts ability that pages call: let the user choose a contact, or query one.
 */
abstract class AbsContactsAbility {
    abstract fun choose(abilityContext: IAbilityContext, result: IContactsContactChooseEvents)

    abstract fun query(abilityContext: IAbilityContext, params: ContactsQueryParam, result: IContactsContactQueryEvents)
}
