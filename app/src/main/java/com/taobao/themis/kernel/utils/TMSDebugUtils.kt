@file:JvmName("CommonExtKt")

package com.taobao.themis.kernel.utils

import android.content.pm.ApplicationInfo
import com.taobao.themis.kernel.TMSSDK

/** Whether the host app is a debuggable build. */
fun isDebugMode(): Boolean {
    val application = TMSSDK.getApplicationContext() ?: return false
    return (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
