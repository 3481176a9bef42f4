package com.taobao.themis.kernel.extension.page

import com.alibaba.fastjson.JSONObject

/**
 * Holds the meta data a page declares and hands it to those who ask, at once or once it is set.
 */
interface IMetaPageExtension : IPageExtension {

    fun getMeta(key: String): String?

    fun getMetaAsync(callback: OnMetaGetCallback)

    fun setMeta(meta: String?)

    interface OnMetaGetCallback {

        fun onMetaGet(meta: JSONObject?)
    }
}
