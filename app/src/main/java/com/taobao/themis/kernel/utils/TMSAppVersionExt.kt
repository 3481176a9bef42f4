package com.taobao.themis.kernel.utils

import com.taobao.themis.kernel.TMSSDK
import com.taobao.themis.utils.version.TMSVersionUtils

/** The version name of the host app, or null before the SDK has its application or when unknown. */
fun getAppVersion(): String? {
    val application = TMSSDK.getApplicationContext() ?: return null
    return try {
        application.packageManager.getPackageInfo(application.packageName, 0).versionName
    } catch (e: Exception) {
        null
    }
}

/** Negative when version1 is older than version2, 0 when equal, positive when newer. */
fun compareVersions(version1: String, version2: String): Int {
    return TMSVersionUtils.compare(version1, version2)
}
