/*
 * Returns true only when the activity's intent carries all three of NEW_TASK, NEW_DOCUMENT and
 * MULTIPLE_TASK; a null intent or any missing flag yields false.
 */
@file:JvmName("TMSActivityKeepAliveManagerKt")

package com.taobao.themis.kernel.manager

import android.app.Activity
import android.content.Intent

fun Activity.enableNewTask(): Boolean {
    intent?.apply {
        if ((flags and Intent.FLAG_ACTIVITY_NEW_TASK) != 0 &&
            (flags and Intent.FLAG_ACTIVITY_NEW_DOCUMENT) != 0 &&
            (flags and Intent.FLAG_ACTIVITY_MULTIPLE_TASK) != 0
        ) {
            return true
        }
    }
    return false
}
