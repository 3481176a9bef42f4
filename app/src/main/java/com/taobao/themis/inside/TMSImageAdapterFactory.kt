/*
 * Supplies the kernel's IImageAdapter by building a TMSImageImpl on request.
 */
package com.taobao.themis.inside

import com.taobao.themis.inside.adapter.TMSImageImpl
import com.taobao.themis.kernel.adapter.IImageAdapter
import com.taobao.themis.kernel.basic.TMSAdapterFactory

class TMSImageAdapterFactory : TMSAdapterFactory<IImageAdapter> {

    override fun get(): IImageAdapter {
        // Each call constructs a new instance; nothing is cached.
        return TMSImageImpl()
    }
}
