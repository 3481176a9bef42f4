/*
 * Extends single-page start parameters with optional initial JSON data.
 */
package com.taobao.themis.external.embed

import com.alibaba.fastjson.JSONObject

import java.io.Serializable

class WebStartParams : SinglePageStartParams(), Serializable {
    var initData: JSONObject? = null

}
