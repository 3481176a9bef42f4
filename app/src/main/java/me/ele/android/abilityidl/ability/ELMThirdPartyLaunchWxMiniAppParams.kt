/*
 * Builds WeChat mini-program launch arguments from a map: userName is required, path stays null
 * when absent, and miniProgramType falls back to 0.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * 跳转微信小程序
 */
class ELMThirdPartyLaunchWxMiniAppParams {
    /**
     * 小程序原始id
     */
    @JvmField
    var userName: String = ""

    /**
     * 拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
     */
    @JvmField
    var path: String? = null

    /**
     * 要打开的小程序版本。有效值： 0 - 正式版， 1 - 测试版， 2 - 体验版
     */
    @JvmField
    var miniProgramType: Int = 0

    constructor()

    @Throws(Throwable::class)
    constructor(data: Map<String, Any?>?) : this() {
        var value: String? = MegaUtils.getStringValueOrDefault(data, "userName", null)
        if (value == null) {
            throw RuntimeException("userName 参数必传！")
        }
        this.userName = value
        this.path = MegaUtils.getStringValueOrDefault(data, "path", null)
        // The elvis also covers a null lookup; e.g. {"userName": "u1"} gives path null and
        // miniProgramType 0.
        this.miniProgramType = MegaUtils.getIntValueOrDefault(data, "miniProgramType", 0) ?: 0
    }
}
