/*
 * Keeps process-wide registrations: a widget service that callers read and an invoker that
 * createDxView delegates to. Each register call replaces the previous value, so the last
 * registration wins.
 */
package com.taobao.android.megadesign.inject

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.DinamicXEngine

object MegaDesignInvoker {

    /**
     * Readable from anywhere but set only through registerWidgetService; it stays null until then.
     */
    var widgetService: IMegaDesignWidgetService? = null
        private set

    private var invoker: IMegaDesignInvoker? = null

    fun registerWidgetService(widgetService: IMegaDesignWidgetService) {
        this.widgetService = widgetService
    }

    fun registerInvoker(invoker: IMegaDesignInvoker) {
        this.invoker = invoker
    }

    fun createDxView(
        ctx: Context,
        dxConfig: JSONObject,
        bizId: String,
        namespace: String? = null,
        pDxEngine: DinamicXEngine? = null,
        callback: IDxViewCreatorCallback? = null
    ) {
        // Before registerInvoker runs, invoker is null and the ?. call skips everything, so no
        // view is created and the callback is never reached.
        invoker?.createDxView(ctx, dxConfig, bizId, namespace, pDxEngine, callback)
    }

}
