package com.taobao.themis.kernel.utils

import com.taobao.themis.kernel.adapter.IConfigAdapter
import com.taobao.themis.kernel.manager.TMSAdapterManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Custom configs parsed once per raw value: each is registered under the class name of what it
 * parses to, and parsed again only when its raw text changes.
 */
object TMSCachedConfigManager {

    /** The registered configs (CachedItem), keyed by the class name of their parsed form. */
    @JvmStatic
    val cacheMap: Map<String, Any> = ConcurrentHashMap<String, Any>()

    private val listenedGroups: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Registers the custom config of the group; its raw text is read through the config adapter.
     */
    inline fun <reified T> registerCustomConfig(group: String, noinline parser: (String) -> T?) {
        val item = CachedItem<T>(
            { TMSAdapterManager.get(IConfigAdapter::class.java)?.getCustomConfigByLocal(group, null) },
            parser
        )
        @Suppress("UNCHECKED_CAST")
        (cacheMap as MutableMap<String, Any>)[T::class.java.name] = item
        registerGroupListener(group)
    }

    /**
     * Notes a group whose config is watched. Each CachedItem reads its raw text on every read and
     * parses again when it changed, so a change of the group is seen without a push.
     */
    @JvmStatic
    fun registerGroupListener(group: String) {
        listenedGroups.add(group)
    }

    /** One config: where its raw text comes from, how it is parsed, and the last parse. */
    class CachedItem<T>(
        private val rawProvider: () -> String?,
        private val parser: (String) -> T?
    ) {
        private var lastRaw: String? = null
        private var parsed: T? = null

        /** The parsed config for the current raw text; null when there is none or it fails to parse. */
        @Synchronized
        fun getOrParse(): T? {
            val raw = rawProvider()
            if (raw == null) {
                lastRaw = null
                parsed = null
                return null
            }
            if (raw != lastRaw) {
                parsed = try {
                    parser(raw)
                } catch (t: Throwable) {
                    null
                }
                lastRaw = raw
            }
            return parsed
        }
    }
}
