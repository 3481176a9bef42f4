/*
 * Holds page metadata parsed from a JSON string and hands it out either directly or through queued
 * callbacks. setMeta parses the string, sets the delivered flag and flushes every callback queued
 * before it. Once that flag is set, getMetaAsync answers at once; before that, it queues the
 * callback. getMeta reads one key from whatever setMeta last stored, giving null before any parse
 * or after a failed one.
 */
package com.taobao.themis.web.extension

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.extension.page.IMetaPageExtension
import com.taobao.themis.kernel.page.ITMSPage
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

class WebMetaPageExtension(val page: ITMSPage) : IMetaPageExtension {
    private var metaDataObject: JSONObject? = null
    private val callbacks: CopyOnWriteArraySet<IMetaPageExtension.OnMetaGetCallback> = CopyOnWriteArraySet<IMetaPageExtension.OnMetaGetCallback>()
    /**
     * Set by setMeta even when parsing fails, so later async readers get an immediate, possibly
     * null, result.
     */
    private val alreadyGetMeta: AtomicBoolean = AtomicBoolean(false)

    public override fun getMeta(key: String): String? {
        val meta: JSONObject? = this.metaDataObject
        return if (meta != null) meta.getString(key) else null
    }

    public override fun getMetaAsync(callback: IMetaPageExtension.OnMetaGetCallback) {
        if (alreadyGetMeta.get()) {
            callback.onMetaGet(metaDataObject)
        } else {
            callbacks.add(callback)
        }
    }

    public override fun setMeta(meta: String?) {
        try {
            // A null or empty string leaves the previous metadata in place but still releases the
            // waiting callbacks below.
            if (!(meta == null || meta.length == 0)) {
                var json: String
                json = meta
                if (json.startsWith("\"") && json.endsWith("\"")) {
                    json = json.substring(1, json.length - 1)
                }
                // For a quoted, escaped input like "{\"a\":1}", the outer quotes are dropped above
                // and every backslash is removed here, giving {"a":1}.
                metaDataObject = JSON.parseObject(json.replace("\\", ""))
            }
        } catch (e: Exception) {
            metaDataObject = null
        }
        alreadyGetMeta.set(true)
        for (callback in callbacks) {
            callback.onMetaGet(metaDataObject)
        }
        // Emptying the set means a later setMeta call does not notify these callbacks again.
        callbacks.clear()
    }
}
