/*
 * Builds prerender container settings from a loosely typed map, reading each key through a
 * MegaUtils helper with null passed as the default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class ClientPrerenderPrerenderConfig : Serializable{
    constructor()

    /**
     * Only these six keys are read; any other key in the map is ignored.
     */
    constructor(data: Map<String, Any>) {
        width = MegaUtils.getIntValueOrDefault(data, "width", null)
        height = MegaUtils.getIntValueOrDefault(data, "height", null)
        // Both init maps are stored as returned, without their contents being inspected.
        pageInitData = MegaUtils.getMapValueOrDefault(data, "pageInitData")
        weexInstanceData = MegaUtils.getMapValueOrDefault(data, "weexInstanceData")
        // With null as the default, a missing flag stays null rather than becoming false.
        embed = MegaUtils.getBooleanValueOrDefault(data, "embed", null)
        embedBizType = MegaUtils.getStringValueOrDefault(data, "embedBizType", null)

    }
    /**
     * 需要渲染的父容器宽度
     */
    @JvmField
    var width: Int? = null



    /**
     * 需要渲染的父容器高度
     */
    @JvmField
    var height: Int? = null



    /**
     * 容器初始化的pageInitData
     */
    @JvmField
    var pageInitData: Map<String, Any>? = null



    /**
     * 容器初始化时，weexInstanceData数据
     */
    @JvmField
    var weexInstanceData: Map<String, Any>? = null



    /**
     * 是否需要在同层渲染
     */
    @JvmField
    var embed: Boolean? = null



    /**
     * 同层渲染的biz-type
     */
    @JvmField
    var embedBizType: String? = null


}
