/*
 * Decides once per process whether the C++ channel is on, using a value kept in SharedPreferences
 * that an Orange remote-config listener updates.
 */
package com.alibaba.ability.config

import android.content.Context

import com.alibaba.ability.MegaUtils
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig

/**
 * mega-cpp-channel配置
 */
object AbilityCppChannelConfig {
    /**
     * Lazy, so a remote change saved by the listener only takes effect in a later process.
     */
    val enableCPPChannel: Boolean by lazy {
        "true" == getConfig()
    }

    fun getConfig(): String {
        var config = "false"
        try {
            val group = "megability"
            val spKey = "mega_enableCppChannel"
            val sharedPreferences =
                MegaUtils.getAppContext()?.getSharedPreferences(group, Context.MODE_PRIVATE)
            // Each call registers a new listener.
            OrangeConfig.getInstance().registerListener(arrayOf(group), object : OConfigListener {
                override fun onConfigUpdate(s: String?, map: Map<String, String>?) {
                    if (group == s) {
                        val value =
                            OrangeConfig.getInstance().getConfig(s, "enableCppChannel", "false")
                        sharedPreferences?.edit()?.putString(spKey, value)?.apply()
                    }
                }
            }, true)
            // A missing context, a missing key or any thrown error all give "false".
            config = sharedPreferences?.getString(spKey, "false") ?: "false"
            return config
        } catch (e: Throwable) {

        }
        return config
    }
}
