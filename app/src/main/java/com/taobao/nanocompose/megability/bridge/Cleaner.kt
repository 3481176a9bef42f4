/*
 * Attaches an AbilityCleanerTask to the target object through MegaCleaner, but only when a config
 * switch is on.
 */
package com.taobao.nanocompose.megability.bridge

import com.alibaba.ability.MegaCleaner
import com.alibaba.ability.impl.utils.OrangeUtil

class Cleaner {

    fun setResource(targetObj: Any, resource: CleanerResource) {
        // Any value other than the exact string "true", including the default, skips registration.
        val cleanerEnabled = OrangeUtil.getOrangeString("mega_kmp_enable_cleaner", "false")
        if (cleanerEnabled != "true") {
            return
        }

        MegaCleaner.addResourceTask(targetObj, AbilityCleanerTask(resource))
    }
}
