/*
 * Records JS T2 launch values that a page passes through the bridge call reportJST2 into the app's
 * LaunchMonitorData. The app must already hold a JST2ScriptConfig, which decides which extra
 * entries are kept and supplies a preload URL. Only the first successful call fills jsT2. Later
 * calls return SUCCESS without changing it.
 */
package me.ele.trace.report

import androidx.annotation.Keep
import com.alibaba.ariver.app.api.Page
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam
import com.alibaba.ariver.kernel.api.annotation.ActionFilter
import com.alibaba.ariver.kernel.api.annotation.AutoCallback
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension
import com.alibaba.ariver.kernel.api.security.Permission
import com.alibaba.ariver.kernel.common.utils.RVLogger
import com.alibaba.fastjson.JSONObject
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData
import com.alibaba.triver.kit.api.utils.CommonUtils
import me.ele.trace.config.JST2ScriptConfig

@Keep
class ReportBridgeExtension : BridgeExtension {

    @ActionFilter
    @AutoCallback
    fun reportJST2(
        @BindingNode(Page::class) page: Page?,
        @BindingParam("enableJsT2") enableJsT2: String?,
        @BindingParam("ucJsT2") ucJsT2: String?,
        @BindingParam("ucJsT2State") ucJsT2State: String?,
        @BindingParam("extraJsT2Map") extraJsT2Map: JSONObject?,
        @BindingParam("logJsT2") logJsT2: String?
    ): BridgeResponse {
        RVLogger.d(TAG, logJsT2)
        // The combined UC values are logged only in debug builds, while logJsT2 is logged on every
        // call.
        if (CommonUtils.isApkDebug()) {
            RVLogger.d(TAG, "ucJST2:" + ucJsT2 + ";ucJsT2State:" + ucJsT2State)
        }
        // All three string parameters, the page and its app must be present, or nothing is stored.
        if (enableJsT2 == null || ucJsT2 == null || ucJsT2State == null || page == null || page.app == null) {
            RVLogger.d(TAG, "same value is null")
            return BridgeResponse.INVALID_PARAM
        }
        val config = page.app
            .getData(JST2ScriptConfig::class.java, false) ?: return BridgeResponse.FORBIDDEN_ERROR
        val launchData =
            page.app.getData(LaunchMonitorData::class.java)
        // If launch data is absent or jsT2 is already set, the call still returns SUCCESS without
        // storing anything.
        if (launchData != null && launchData.jsT2 == null) {
            val jsT2Map: JSONObject
            // Without a key list, or with "all", every passed entry is kept
            jsT2Map = if (config.extraJsT2Keys == null || config.extraJsT2Keys.contains("all")) {
                JSONObject(
                    extraJsT2Map
                )
            } else {
                JSONObject()
            }
            jsT2Map["enableJsT2"] = enableJsT2
            jsT2Map["ucJsT2"] = ucJsT2
            jsT2Map["ucJsT2State"] = ucJsT2State
            jsT2Map["jsT2Source"] = "2"
            if (config.preloadUrls != null && !config.preloadUrls.isEmpty()) {
                // Only the first preload URL is recorded.
                jsT2Map["injectPreloadUrlJsT2"] = config.preloadUrls[0]
            }
            // This runs after the fixed fields are set, so a listed key such as "ucJsT2" found in
            // extraJsT2Map replaces the value passed as ucJsT2.
            if (config.extraJsT2Keys != null && extraJsT2Map != null) {
                for (key in config.extraJsT2Keys) {
                    if (extraJsT2Map.containsKey(key)) {
                        jsT2Map[key] = extraJsT2Map[key]
                    }
                }
            }
            launchData.jsT2 = jsT2Map
        }
        return BridgeResponse.SUCCESS
    }

    override fun onInitialized() {
    }

    override fun onFinalized() {
    }

    override fun permit(): Permission? {
        return null
    }

    companion object {
        const val TAG = "ReportBridgeExtension"
    }
}
