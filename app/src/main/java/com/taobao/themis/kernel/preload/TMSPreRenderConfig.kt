/*
 * Optional view size and initial data for one prerender, all defaulting to null.
 */
package com.taobao.themis.kernel.preload

import com.alibaba.fastjson.JSONObject

data class TMSPreRenderConfig(
    val width: Int? = null,
    val height: Int? = null,
    val initData: JSONObject? = null
)
