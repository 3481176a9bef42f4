/*
 * The activity finishes itself right after creation, so launching it shows nothing; the IpChange
 * hook can take over onCreate instead.
 */
package com.taobao.appbundle.fake

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

class FakeActivity : AppCompatActivity() {
    companion object {
        private var ipChange: IpChange? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val ipChange = ipChange
        if (AndroidInstantRuntime.support(ipChange, "167829")) {
            ipChange!!.`ipc$dispatch`(
                "167829",
                arrayOf<Any?>(this, savedInstanceState)
            )
        } else {
            // Passes null rather than savedInstanceState, so no saved state is restored before
            // finish.
            super.onCreate(null)
            finish()
        }
    }
}
