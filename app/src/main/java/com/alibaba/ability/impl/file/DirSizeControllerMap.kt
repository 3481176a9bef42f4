/*
 * Hands out one shared size controller per businessId, held weakly so that an unused controller
 * can be collected and later rebuilt from a fresh directory scan.
 */
package com.alibaba.ability.impl.file

import android.content.Context
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * DirSizeController 缓存map
 */
internal object DirSizeControllerMap {
    private val controllerMap = ConcurrentHashMap<String, WeakReference<DirSizeController>>()

    @JvmStatic
    fun getOrCreateController(
        context: Context,
        businessId: String
    ): DirSizeController {
        controllerMap[businessId]?.get()?.let { return it }
        val controller = DirSizeController(context, businessId)
        val reference = WeakReference(controller)
        // A null result means this call's entry was stored, so the new controller is the cached
        // one.
        val existing = controllerMap.putIfAbsent(businessId, reference) ?: return controller
        existing.get()?.let { return it }
        // 已被回收的弱引用替换为新的缓存
        controllerMap.replace(businessId, existing, reference)
        return controller
    }
}
