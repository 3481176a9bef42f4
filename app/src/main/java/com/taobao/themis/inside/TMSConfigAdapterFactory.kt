/*
 * Supplies the kernel's IConfigAdapter by building a TMSOrangeImpl on request.
 */
package com.taobao.themis.inside

import com.taobao.themis.inside.adapter.TMSOrangeImpl
import com.taobao.themis.kernel.adapter.IConfigAdapter
import com.taobao.themis.kernel.basic.TMSAdapterFactory

class TMSConfigAdapterFactory : TMSAdapterFactory<IConfigAdapter> {

    override fun get(): IConfigAdapter {
        // Each call constructs a new instance; nothing is cached or shared.
        return TMSOrangeImpl()
    }
}
