/*
 * Routes an ability call by API name to the contacts implementation: "query" first builds a
 * ContactsQueryParam from the raw map, and each branch passes an events object that reports
 * results through the callback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult

/**
 * 通讯录能力_包装类
 */
class ContactsAbilityWrapper : AbsAbilityWrapper<AbsContactsAbility> {

	constructor(impl: AbsContactsAbility) : super(impl) {
	}

	override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
		when (api) {
			"query" -> {
				val paramsObj = try {
					ContactsQueryParam(params)
				} catch (e : Throwable) {
					// A parse failure is returned at once as a paramsInvalid error, so query never
					// runs.
					return ErrorResult.StandardError.paramsInvalid(e.message)
				}
				getAbilityImpl().query(context, paramsObj, ContactsContactQueryEventsImpl(callback))
			}
			"choose" -> {
				getAbilityImpl().choose(context, ContactsContactChooseEventsImpl(callback))
			}
		}
		// Returned for both handled APIs and for any unknown name.
		return null
	}

}
