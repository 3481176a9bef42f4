/*
 * Service that stops itself on each start command and refuses binding by returning null from
 * onBind, unless the IpChange hook takes over the call.
 */
package com.taobao.appbundle.fake

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

class FakeService : Service() {
    companion object {
        private var ipChange: IpChange? = null
    }

    override fun onBind(intent: Intent): IBinder? {
        val ipChange = ipChange
        return if (AndroidInstantRuntime.support(ipChange, "167812")) {
            ipChange!!.`ipc$dispatch`(
                "167812",
                arrayOf<Any?>(this, intent)
            ) as IBinder?
        } else {
            // A null binder means that clients which bind get no interface to call.
            null
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val ipChange = ipChange
        return if (AndroidInstantRuntime.support(ipChange, "167815")) {
            ipChange!!.`ipc$dispatch`(
                "167815",
                arrayOf<Any?>(this, intent, flags, startId)
            ) as Int
        } else {
            // stopSelf comes first, and then the superclass result is returned to the system as
            // the start mode.
            stopSelf()
            super.onStartCommand(intent, flags, startId)
        }
    }
}
