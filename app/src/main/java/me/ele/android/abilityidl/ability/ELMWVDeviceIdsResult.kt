package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class ELMWVDeviceIdsResult : IAbilityResult {
    /**
     * 根据 wua 换取的 token
     */
    @JvmField
    var umidToken: String? = null

    /**
     * 新版 utdid
     */
    @JvmField
    var utdid: String? = null

    /**
     * 客户端获取的 ttid
     */
    @JvmField
    var ttid: String? = null

    /**
     * 旧版设备 id，在新版的基础上做了个兼容。在没有 umid 时返回 utdid
     */
    @JvmField
    var deviceUUID: String? = null

    /**
     * 客户端获取的 wua 数据
     */
    @JvmField
    var miniWua: String? = null
}
