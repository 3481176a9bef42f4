/*
 * Returns the instance's StartParams only when they are WebStartParams. Missing params, or any
 * other StartParams subtype, give null.
 */
package com.taobao.themis.web.runtime

import com.taobao.themis.external.embed.StartParams
import com.taobao.themis.external.embed.WebStartParams
import com.taobao.themis.kernel.TMSInstance
import kotlin.jvm.JvmStatic

object TMSWebUtils {

    @JvmStatic
    fun getWebStartEmbedParams(instance: TMSInstance): WebStartParams? {
        val params = instance.getData(StartParams::class.java)
        return if (params != null && params is WebStartParams) {
            params
        } else {
            null
        }
    }
}
