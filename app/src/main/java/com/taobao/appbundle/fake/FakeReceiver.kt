/*
 * Broadcast receiver with no default work: onReceive acts only when the IpChange hook accepts its
 * method id, and otherwise it ignores the broadcast.
 */
package com.taobao.appbundle.fake

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

class FakeReceiver : BroadcastReceiver() {
    companion object {
        private var ipChange: IpChange? = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        val ipChange = ipChange
        // There is no else branch, so an unhandled broadcast returns at once.
        if (AndroidInstantRuntime.support(ipChange, "167790")) {
            ipChange!!.`ipc$dispatch`(
                "167790",
                arrayOf<Any?>(this, context, intent)
            )
        }
    }
}
