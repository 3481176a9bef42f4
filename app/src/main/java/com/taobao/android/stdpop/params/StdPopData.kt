/*
 * Wraps a JSON input that carries a type string and an optional params object, built either fresh
 * from those values or from existing JSON.
 */
package com.taobao.android.stdpop.params

import com.alibaba.fastjson.JSONObject

class StdPopData private constructor(
    val inputJson: JSONObject,
    val params: JSONObject? = null
) {

    val abilityType: String
        get() = inputJson.getString(KEY_TYPE)

    companion object {
        const val KEY_TYPE = "type"
        const val KEY_PARAMS = "params"

        @JvmStatic
        fun create(type: String, params: JSONObject? = null) =
            JSONObject().let {
                it[KEY_TYPE] = type
                it[KEY_PARAMS] = params
                StdPopData(it, params)
            }

        @JvmStatic
        fun fromJson(inputJson: JSONObject) = StdPopData(inputJson, inputJson.getJSONObject(KEY_PARAMS))
    }
}
