/*
 * Answers string lookups against one URL through getData. The key "url" gives the raw string and
 * "queryParams" gives the parsed Uri's whole query. A key "queryParams.<name>" reads that
 * parameter from a map built once at construction, and any other key gives an empty string. Every
 * accessor first offers the call to the companion's `$ipChange` dispatcher through
 * AndroidInstantRuntime and returns that result when supported.
 */
package com.taobao.themis.kernel.utils

import android.net.Uri
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.utils.TMSUrlUtils

/**
 * @description 提供一些数据
 */
class DataProvider(url: String) {
    /**
     * 对应的tms url
     */
    val url: String = url
        get() {
            val ipChange = `$ipChange`
            if (AndroidInstantRuntime.support(ipChange, "158726")) {
                return ipChange!!.`ipc$dispatch`("158726", arrayOf<Any?>(this)) as String
            }
            return field
        }

    /**
     * Built from the constructor string, so a later assignment to uri does not change the values
     * served for "queryParams.<name>" keys.
     */
    private val queryMap = TMSUrlUtils.getUrlParams(url, true)

    /**
     * 对应的uri
     */
    var uri: Uri = TMSUrlUtils.parseUrl(url)
        get() {
            val ipChange = `$ipChange`
            if (AndroidInstantRuntime.support(ipChange, "158717")) {
                return ipChange!!.`ipc$dispatch`("158717", arrayOf<Any?>(this)) as Uri
            }
            return field
        }
        set(value) {
            val ipChange = `$ipChange`
            if (AndroidInstantRuntime.support(ipChange, "158734")) {
                ipChange!!.`ipc$dispatch`("158734", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    fun getData(key: String): String {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "158708")) {
            return ipChange!!.`ipc$dispatch`("158708", arrayOf<Any>(this, key)) as String
        }
        if ("url" == key) {
            return url
        }
        if ("queryParams" == key) {
            // A URI with no query string gives an empty string here, not null.
            return uri.query ?: ""
        } else if (key.startsWith("queryParams.")) {
            // For example, the key "queryParams.id" loses its 12-character prefix, and "id" is
            // looked up in queryMap.
            val substring = key.substring("queryParams.".length)
            return queryMap[substring] ?: ""
        }
        return ""
    }

    companion object {
        @Transient
        private var `$ipChange`: IpChange? = null
    }
}
