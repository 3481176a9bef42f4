/*
 * Attaches the activity's base context, then installs split code into the activity through
 * SplitCompat, unless a registered IpChange reports support for this call and takes it over.
 */
package com.taobao.appbundle.remote.activity

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.google.android.play.core.splitcompat.SplitCompat

/**
 * Base activity that installs downloaded split modules into itself through SplitCompat.
 */
open abstract class BaseSplitActivity : AppCompatActivity() {
    companion object {
        private var ipChange: IpChange? = null
    }

    override protected fun attachBaseContext(newBase: Context?) {
        val ipChange = ipChange
        if (AndroidInstantRuntime.support(
                ipChange,
                "167658"
            )
        ) {
            // On this path the handler gets the activity and the new context, and neither
            // super.attachBaseContext nor SplitCompat runs.
            ipChange!!.`ipc$dispatch`(
                "167658",
                arrayOf<Any?>(this, newBase)
            )
        } else {
            super.attachBaseContext(newBase)
            // Runs after super so the activity already has its base context when SplitCompat
            // installs into it.
            SplitCompat.installActivity(this)
        }
    }
}
