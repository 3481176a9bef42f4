/*
 * Provides the kernel's ICrashCatchAdapter. Each get() call constructs a new TCrashAdapter, and
 * this factory holds no state.
 */
package com.taobao.themis.inside

import com.taobao.themis.inside.adapter.TCrashAdapter
import com.taobao.themis.kernel.adapter.ICrashCatchAdapter
import com.taobao.themis.kernel.basic.TMSAdapterFactory

class TMSCrashCatchAdapterFactory : TMSAdapterFactory<ICrashCatchAdapter> {

    override fun get(): ICrashCatchAdapter {
        return TCrashAdapter()
    }
}
