/*
 * Builds startUnionPay input from the raw map; payParams is required and extraMap is optional.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class WVCashierPluginStartUnionPayParams {
	/**[String]支付参数，必传*/
	@JvmField
	var payParams = ""

	/**[Map?]扩展字段*/
	@JvmField
	var extraMap: Map<String, Any?>? = null

	constructor()
	/**
	 * A null payParams throws, and the wrapper reports that as paramsInvalid; extraMap stays null
	 * when the lookup returns null.
	 */
	constructor(data: Map<String, Any?>?) {
		val payParams1 = MegaUtils.getStringValueOrDefault(data, "payParams", null)
		if (payParams1 == null) {
			throw RuntimeException("payParams 参数必传！")
		}
		payParams = payParams1
		extraMap = MegaUtils.getMapValueOrDefault(data, "extraMap") as Map<String, Any?>?
	}
}
