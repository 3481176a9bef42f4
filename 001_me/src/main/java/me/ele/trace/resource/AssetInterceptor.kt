/*
 * Serves two JavaScript files from the app's bundled assets under the jst2 folder in place of
 * network loads in WindVane. onEvent lets only requests through that pass the event id, file
 * suffix, URL list and remote flag checks; otherwise it returns an unhandled result. A match goes
 * to buildResponse, which first tries openAsset's weakly held byte cache and then falls back to
 * opening the asset directly. A single shared instance comes from the companion object.
 */
package me.ele.trace.resource

import android.taobao.windvane.service.WVEventContext
import android.taobao.windvane.service.WVEventListener
import android.taobao.windvane.service.WVEventResult
import android.taobao.windvane.webview.WVWrapWebResourceResponse
import android.text.TextUtils

import com.alibaba.ariver.kernel.common.io.PoolingByteArrayOutputStream
import com.alibaba.ariver.kernel.common.utils.IOUtils
import com.taobao.orange.OrangeConfig

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

import me.ele.base.BaseApplication
import me.ele.trace.config.JST2ConfigStore

/**
 * get script file or byte data
 */
class AssetInterceptor : WVEventListener {
    /**
     * Keyed by asset path such as jst2/alipay.min.js. Once the garbage collector clears a value,
     * the key still stays in the map, so openAsset returns null for that name from then on.
     */
    val byteCache = ConcurrentHashMap<String, WeakReference<ByteArray>>(2)

    override fun onEvent(id: Int, ctx: WVEventContext?, vararg p2: Any): WVEventResult {
        if (ctx == null || TextUtils.isEmpty(ctx.url)) {
            return WVEventResult(false)
        }
        // only these two WindVane events are intercepted
        if (id != 1004 && id != 1008) {
            return WVEventResult(false)
        }
        // The suffix is checked on the raw URL, before the scheme is rewritten below.
        if (!(ctx.url.endsWith(alipayScriptName) || ctx.url.endsWith(preloadScriptName))) {
            return WVEventResult(false)
        }
        val config = JST2ConfigStore.config() ?: return WVEventResult(false)
        if (null == config.urls || null == config.preloadUrls) {
            return WVEventResult(false)
        }
        if (!isAssetResEnabled()) {
            return WVEventResult(false)
        }
        val url = ctx.url.replace("http://", "https://")
        // The URL must match an entry in one of the lists exactly; a suffix match is not enough.
        if (!config.urls!!.contains(url) && !config.preloadUrls!!.contains(url)) {
            return WVEventResult(false)
        }
        var response: WVWrapWebResourceResponse? = null
        // A URL can end with only one of the two names, so at most one of these branches assigns a
        // response.
        if (url.endsWith(alipayScriptName)) {
            response = buildResponse("jst2/$alipayScriptName")
        }
        if (url.endsWith(preloadScriptName)) {
            response = buildResponse("jst2/$preloadScriptName")
        }
        return when (response) {
            null -> WVEventResult(false)
            else -> WVEventResult(true, response)
        }
    }

    private fun buildResponse(name: String): WVWrapWebResourceResponse? {
        try {
            // openAsset gives null when caching is switched off or the cached bytes were
            // collected. If the direct open then throws, the catch below makes this return null.
            val stream = openAsset(name)
                ?: BaseApplication.get().resources.assets.open(name)
            if (null != stream) {
                // Lets any origin read the script and tells the page not to cache it.
                val headers = hashMapOf(
                    "Access-Control-Allow-Origin" to "*",
                    "Cache-Control" to "no-cache"
                )
                return WVWrapWebResourceResponse("application/javascript", "utf-8", stream, headers)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    private fun openAsset(name: String): InputStream? {
        // Defaults to "true" and compares without regard to case; any other value turns the byte
        // cache off.
        if (!"true".equals(
                OrangeConfig.getInstance().getConfig("jst2_group", "cache_js_byte", "true"),
                true
            )
        ) {
            return null
        }
        try {
            if (!byteCache.containsKey(name)) {
                val inputStream = BaseApplication.get().resources.assets.open(name)
                if (inputStream != null) {
                    val buf = IOUtils.getBuf(2048)
                    val byos = PoolingByteArrayOutputStream()
                    var read: Int = inputStream.read(buf)
                    while (read != -1) {
                        byos.write(buf, 0, read)
                        read = inputStream.read(buf)
                    }
                    // The whole asset is held in memory before its source stream is closed.
                    val bytes = byos.toByteArray()
                    try {
                        inputStream.close()
                        byos.close()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    byteCache[name] = WeakReference(bytes)
                    // Each call gets a new stream over the shared bytes, so callers never share a
                    // read position.
                    return ByteArrayInputStream(bytes)
                }
            }
            val byteRef: WeakReference<ByteArray>? = byteCache[name]
            if (byteRef != null) {
                val bytes = byteRef.get()
                if (bytes != null) {
                    return ByteArrayInputStream(bytes)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 从配置中获取是否使用本地资源： yes 使用资源
     */
    private fun isAssetResEnabled(): Boolean {
        // Defaults to "yes" and compares without regard to case.
        return "yes".equals(
            OrangeConfig.getInstance().getConfig("jst2_group", "useAssetRes", "yes"), true
        )
    }

    companion object {
        const val alipayScriptName = "alipay.min.js"
        const val preloadScriptName = "preload.min.js"
        /**
         * Created once, on first access, under a lock.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AssetInterceptor()
        }
        val instance get() = instanceLazy.value
    }

}
