package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

/**
 * H5唤起收银台场景失败的error回调
 */
class WVCashierPluginFailedResult : IAbilityResult {
	/**唯一错误码*/
	@JvmField
	var errorCode: String? = null

	/**错误码描述*/
	@JvmField
	var errorMsg: String? = null
}
