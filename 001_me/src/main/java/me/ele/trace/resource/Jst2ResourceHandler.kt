/*
 * Serves two bundled JST2 scripts from app assets in place of their network copies when the
 * WebView layer sends resource events. onEvent checks the URL, the remote config and the Orange
 * switches, then asks createResponse for a response. createResponse reads through openStream,
 * which can hold the asset bytes in a weakly referenced cache, and opens the asset directly when
 * that yields nothing. Any exception ends in a null response, so onEvent reports the event
 * unhandled.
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

import kotlin.LazyThreadSafetyMode

import me.ele.base.BaseApplication
import me.ele.trace.config.JST2ConfigHolder

class Jst2ResourceHandler : WVEventListener {
    /**
     * Keyed by asset path. The weak references let the collector drop the bytes, so an entry can
     * exist while its value is gone.
     */
    val byteCache = ConcurrentHashMap<String, WeakReference<ByteArray>>(2)

    companion object {
        const val ALIPAY_SCRIPT = "alipay.min.js"
        const val PRELOAD_SCRIPT = "preload.min.js"

        // Shared singleton, created once under a lock on first access.
        val instance: Jst2ResourceHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Jst2ResourceHandler() }
    }

    private fun createResponse(name: String): WVWrapWebResourceResponse? {
        try {
            // If the byte cache is switched off or its bytes were collected, the asset is opened
            // fresh here.
            val inputStream = openStream(name) ?: BaseApplication.get().resources.assets.open(name)
            if (inputStream != null) {
                val headers = HashMap<String, String>()
                // Allows any origin and forbids caching, so pages on any host can use the script.
                headers["Access-Control-Allow-Origin"] = "*"
                headers["Cache-Control"] = "no-cache"
                return WVWrapWebResourceResponse("application/javascript", "utf-8", inputStream, headers)
            }
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
        }
        return null
    }

    private fun openStream(name: String): InputStream? {
        // The Orange value is compared case-insensitively and defaults to "true", so caching is on
        // unless the config says otherwise.
        val enableJst2CacheByte = "true".equals(
            OrangeConfig.getInstance().getConfig("jst2_group", "cache_js_byte", "true")
                , true
        )
        if (!enableJst2CacheByte) {
            return null
        }
        try {
            // Only the first request for a name reads the asset. Once the name is a key, a cleared
            // reference is not refilled, and later calls return null.
            if (!byteCache.containsKey(name)) {
                val inputStream = BaseApplication.get().resources.assets.open(name)
                if (inputStream != null) {
                    val buf: ByteArray = IOUtils.getBuf(2048)
                    val outputStream = PoolingByteArrayOutputStream()
                    var len = inputStream.read(buf)
                    while (len != -1) {
                        outputStream.write(buf, 0, len)
                        len = inputStream.read(buf)
                    }
                    val bytes = outputStream.toByteArray()

                    try {
                        inputStream.close()
                        outputStream.close()
                    } catch (ignore: Throwable) {
                        ignore.printStackTrace()
                    }
                    byteCache[name] = WeakReference(bytes)
                    // A new stream over the shared array gives each caller its own read position.
                    return ByteArrayInputStream(bytes)
                }
            }
            val weakReference = byteCache[name]
            if (weakReference != null) {
                val bytes = weakReference.get()
                if (bytes != null) {
                    return ByteArrayInputStream(bytes)
                }
            }
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
        }
        return null
    }

    private fun isUseAssetRes(): Boolean {
        val useAssetRes = OrangeConfig.getInstance().getConfig(
            "jst2_group", "useAssetRes", "yes"
        )
        // Defaults to "yes", so asset serving stays on unless the config turns it off.
        return "yes".equals(useAssetRes, true)
    }

    // Serves the bundled JST2 scripts from assets when the requested URL is a configured script URL.
    override fun onEvent(id: Int, ctx: WVEventContext?, vararg args: Any): WVEventResult {
        if (ctx == null || TextUtils.isEmpty(ctx.url)) {
            return WVEventResult(false)
        }
        when (id) {
            // Only events 1004 and 1008 are handled. Every other id returns an unhandled result.
            1004, 1008 -> {
                if (ctx.url.endsWith(ALIPAY_SCRIPT) || ctx.url.endsWith(PRELOAD_SCRIPT)) {
                    val config = JST2ConfigHolder.getConfig() ?: return WVEventResult(false)
                    // Both lists must be non-null, even though a match in either one is enough
                    // below.
                    if (config.urls == null || config.preloadUrls == null) {
                        return WVEventResult(false)
                    }
                    if (!isUseAssetRes()) {
                        return WVEventResult(false)
                    }
                    val url = ctx.url.replace("http://", "https://")
                    var response: WVWrapWebResourceResponse? = null
                    if (config.urls!!.contains(url) || config.preloadUrls!!.contains(url)) {
                        // The suffix picks the asset. If the asset cannot be opened, the event
                        // falls through as unhandled and the network request goes ahead.
                        if (url.endsWith(ALIPAY_SCRIPT)) {
                            response = createResponse("jst2/alipay.min.js")
                        }
                        if (url.endsWith(PRELOAD_SCRIPT)) {
                            response = createResponse("jst2/preload.min.js")
                        }
                        if (response != null) {
                            return WVEventResult(true, response)
                        }
                    }
                }
                return WVEventResult(false)
            }
        }
        return WVEventResult(false)
    }

}
