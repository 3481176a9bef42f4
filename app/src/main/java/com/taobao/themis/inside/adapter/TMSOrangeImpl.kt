package com.taobao.themis.inside.adapter

import com.taobao.orange.OrangeConfig
import com.taobao.themis.kernel.adapter.IConfigAdapter

/**
 * Reads the kernel's config from Orange.
 */
class TMSOrangeImpl : IConfigAdapter {

    override fun getConfig(group: String, key: String, defaultValue: String): String {
        return OrangeConfig.getInstance().getConfig(group, key, defaultValue) ?: defaultValue
    }

    override fun getCustomConfigByLocal(group: String, defaultValue: String): String {
        return OrangeConfig.getInstance().getCustomConfig(group, defaultValue) ?: defaultValue
    }
}
