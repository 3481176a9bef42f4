/*
 * Declares the contract that MegaDesignInvoker forwards DinamicX view creation to once an
 * implementation is registered.
 */
package com.taobao.android.megadesign.inject

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.DinamicXEngine

interface IMegaDesignInvoker {
    /**
     * All parameters accept null; namespace, engine and callback default to null.
     */
    fun createDxView(
        ctx: Context?,
        dxConfig: JSONObject?,
        bizId: String?,
        namespace: String? = null,
        pDxEngine: DinamicXEngine? = null,
        callback: IDxViewCreatorCallback? = null
    )
}
