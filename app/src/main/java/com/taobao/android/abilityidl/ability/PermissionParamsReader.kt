package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/** Reads the "permissions" list of a permission call as strings. */
internal fun readPermissionKeys(input: Map<String, Any?>?): List<String>? =
    MegaUtils.getListValueOrDefault(input, "permissions")?.map {
        it as? String ?: throw RuntimeException("permissions 参数类型错误，必须是 List<String> 类型！")
    }
