/*
 * Holds the application, the instance being launched and a trace id for one launch, and extends
 * DataStore. RuntimeState gives launch phases Int codes and orders them by those codes, so phases
 * can be compared with < and >.
 */
package com.taobao.themis.kernel.launcher.launcher_ng

import android.app.Application

import com.taobao.themis.kernel.DataStore
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.logger.genSubLogTraceId

import kotlin.jvm.JvmInline

data class TMSLaunchRuntime(
    val application: Application,
    val instance: TMSInstance,
    val launcherLogTraceId: String = instance.genSubLogTraceId()
) : DataStore() {

    @JvmInline
    value class RuntimeState(val state: Int) {
        /**
         * Example: LAUNCH_SUCCESS (2) > HAS_BIND_ACTIVITY (1), and LAUNCH_ERROR (4) is greater
         * than every other state, IDLE included.
         */
        operator fun compareTo(other: RuntimeState): Int = state.compareTo(other.state)

        companion object {
            val ON_LAUNCH_INIT = RuntimeState(0)
            val HAS_BIND_ACTIVITY = RuntimeState(1)
            val LAUNCH_SUCCESS = RuntimeState(2)
            val IDLE = RuntimeState(3)
            val LAUNCH_ERROR = RuntimeState(4)
        }
    }
}
