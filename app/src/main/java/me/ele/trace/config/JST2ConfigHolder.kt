package me.ele.trace.config

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.taobao.orange.OrangeConfig

/**
 * The JST2 script settings: the JSON under "config" in the "jst2_group" Orange namespace, parsed
 * again only when that value changes.
 */
class JST2ConfigHolder {
    companion object {
        private var raw: String? = null
        private var cached: JST2ScriptConfig? = null

        @Synchronized
        fun getConfig(): JST2ScriptConfig? {
            val value = OrangeConfig.getInstance().getConfig("jst2_group", "config", "")
            if (TextUtils.isEmpty(value)) {
                return null
            }
            if (value != raw) {
                cached = try {
                    JSON.parseObject(value, JST2ScriptConfig::class.java)
                } catch (t: Throwable) {
                    null
                }
                raw = value
            }
            return cached
        }

        /**
         * The config for a page: null when the url contains a blacklist entry, or when a
         * whitelist is set and the url contains none of its entries.
         */
        fun getConfig(url: String?): JST2ScriptConfig? {
            val config = getConfig() ?: return null
            if (url == null) {
                return null
            }
            if (config.blacklist?.any { !TextUtils.isEmpty(it) && url.contains(it) } == true) {
                return null
            }
            val whitelist = config.whitelist
            if (whitelist != null && whitelist.isNotEmpty() && whitelist.none { !TextUtils.isEmpty(it) && url.contains(it) }) {
                return null
            }
            return config
        }
    }
}
