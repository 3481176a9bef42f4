/*
 * Holds arbitrary per-page values under string keys in a concurrent map, so threads can read and
 * write without extra locking. Unregistering the extension empties the map.
 */
package com.taobao.themis.kernel.extension.page

import java.util.concurrent.ConcurrentHashMap

class DataStorePageExtension : IDataStorePageExtension {
    private val dataStore = ConcurrentHashMap<String, Any>()
    override fun setData(key: String, value: Any) {
        dataStore[key] = value
    }

    override fun getData(key: String): Any? {
        // Returns null when the key is absent.
        return dataStore[key]
    }

    override fun removeData(key: String) {
        dataStore.remove(key)
    }

    override fun onUnRegister() {
        dataStore.clear()
    }
}
