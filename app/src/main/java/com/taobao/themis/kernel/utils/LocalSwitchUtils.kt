package com.taobao.themis.kernel.utils

import android.content.Context
import com.taobao.themis.kernel.TMSSDK

/**
 * Switches set on the device itself (e.g. by a debug panel), kept in the kernel's own preferences;
 * each is off until it is set.
 */
object LocalSwitchUtils {

    private const val SP_NAME = "themis_local_switch"
    private const val KEY_ENABLE_KEEP_LIVE = "enableKeepLive"

    @JvmStatic
    fun enableKeepLive(): Boolean = getSwitch(KEY_ENABLE_KEEP_LIVE)

    private fun getSwitch(key: String): Boolean {
        val context = TMSSDK.getApplicationContext() ?: return false
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, false)
    }
}
