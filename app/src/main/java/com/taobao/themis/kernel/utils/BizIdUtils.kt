/*
 * Builds a per-user business identifier: the app id, with the plugin id appended when one is
 * given, is joined to the user id and hashed with FileSecurityUtils.getMD5. Both methods first ask
 * AndroidInstantRuntime whether the shared `$ipChange` dispatcher supports the call. When it does,
 * they return the dispatcher's result and skip the local body.
 */
package com.taobao.themis.kernel.utils

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.utils.io.FileSecurityUtils

/**
 * @description BizId生成工具
 */
object BizIdUtils {
    @Transient
    private var `$ipChange`: IpChange? = null

    @JvmStatic
    fun generateBizId(appId: String, userId: String, pluginId: String? = null): String? {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "158586")) {
            return ipChange!!.`ipc$dispatch`("158586", arrayOf<Any?>(appId, userId, pluginId)) as String?
        }
        val appIdCompose = appIdForPluginAndTinyApp(appId, pluginId)
        // Returns null instead of a hash when either part is empty; e.g. appId "a", pluginId "p"
        // and userId "u" hash the string "apu".
        return if (appIdCompose.isNotEmpty() && userId.isNotEmpty()) {
            FileSecurityUtils.getMD5(appIdCompose + userId)
        } else null
    }

    /**
     * 获取一个小程序的唯一标识
     *
     * @param appId    小程序 AppId
     * @param pluginId 插件应用的 AppId
     * @return 小程序唯一标识
     */
    @JvmStatic
    fun appIdForPluginAndTinyApp(appId: String, pluginId: String?): String {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "158572")) {
            return ipChange!!.`ipc$dispatch`("158572", arrayOf<Any?>(appId, pluginId)) as String
        }
        // A null or empty pluginId leaves appId unchanged, so a plain app id and the same id with
        // an empty plugin id give the same key.
        return if (pluginId == null || pluginId.isEmpty()) appId else appId + pluginId
    }
}
