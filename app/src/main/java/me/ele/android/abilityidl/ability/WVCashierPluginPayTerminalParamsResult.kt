package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

/**
 * 获取支付终端参数的结果
 */
class WVCashierPluginPayTerminalParamsResult : IAbilityResult {
	/**[String]默认为 HY_SUCCESS*/
	@JvmField
	var ret = "HY_SUCCESS"
}
