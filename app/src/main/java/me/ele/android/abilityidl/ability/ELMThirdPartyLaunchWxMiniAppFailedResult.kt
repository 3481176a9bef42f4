package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
 * 返回失败领域模型
 */
class ELMThirdPartyLaunchWxMiniAppFailedResult : IAbilityResult {
    /**
     * 错误码
     * 参考 @ELMThirdPartyLaunchWxMiniAppErrorCode
     */
    @JvmField
    var errorCode: String? = null

    /**
     * 错误信息
     */
    @JvmField
    var errorMsg: String? = null
}
