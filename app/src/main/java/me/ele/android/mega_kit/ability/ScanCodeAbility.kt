/*
 * Handles scan-code requests by forwarding each one through the environment's adapter to the
 * "scanCode" method of the "ELMScanCode" handler, then translating the reply into the ability's
 * own result types. The requested type is turned into a JSON array of code kinds, and the reply's
 * "result" string becomes at most one ScanCodeResult. Every reply whose type is not "onSuccess"
 * ends in callback.onError with code "500".
 */
package me.ele.android.mega_kit.ability

import com.alibaba.ability.callback.IOnCallbackListener
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.AbsScanCodeAbility
import com.taobao.android.abilityidl.ability.IScanCodeCompletedEvents
import com.taobao.android.abilityidl.ability.ScanCodeResult
import com.taobao.android.abilityidl.ability.ScanCodeScanParams
import com.taobao.android.abilityidl.ability.ScanCodeSuccessResult

class ScanCodeAbility : AbsScanCodeAbility() {
    
    override fun scan(
        context: IAbilityContext,
        params: ScanCodeScanParams,
        callback: IScanCodeCompletedEvents
    ) {
        val adapter = context.abilityEnv.adapter
        // Without an adapter the request fails at once with code "500", and no scan call is made.
        if (adapter == null) {
            callback.onError(ErrorResult("500", "AbilityHubAdapter is null"))
            return
        }
        
        // Convert params for ELMScanCode
        val rpcParams = JSONObject()
        // A null type leaves out the "type" key entirely. An unrecognised type string still puts
        // an empty array under "type". For example, "ALL" becomes ["qrCode","barCode"].
        params.type?.let { type ->
            val types = JSONArray()
            when (type) {
                "ALL" -> {
                    types.add("qrCode")
                    types.add("barCode")
                }
                "QRCODE" -> {
                    types.add("qrCode")
                }
                "BARCODE" -> {
                    types.add("barCode")
                }
            }
            rpcParams["type"] = types
        }
        // Sent on every request, whatever the type.
        rpcParams["needResult"] = 1
        
        adapter.syncCall(
            "ELMScanCode",
            "scanCode",
            context,
            rpcParams,
            object : IOnCallbackListener {
                override fun onCallback(result: ExecuteResult) {
                    // The reply's type string picks the branch. Only "onSuccess" produces a
                    // success callback.
                    when (result.type) {
                        "onSuccess" -> {
                            val successResult = ScanCodeSuccessResult()
                            val codeResults = mutableListOf<ScanCodeResult>()
                            val data = result.data
                            // A missing data map, or a "result" that is absent, empty or not a
                            // String, still reports success, but with an empty results list.
                            if (data != null) {
                                val codeValue = data["result"] as? String
                                if (!codeValue.isNullOrEmpty()) {
                                    val scanCodeResult = ScanCodeResult()
                                    scanCodeResult.code = codeValue
                                    // Codes starting with "69" are treated as barcodes
                                    scanCodeResult.type = if (codeValue.startsWith("69")) "BARCODE" else "QRCODE"
                                    codeResults.add(scanCodeResult)
                                }
                            }
                            successResult.results = codeResults
                            callback.onSuccess(successResult)
                        }
                        "onFailed" -> {
                            // The error message is the data map's string form when data is
                            // present, otherwise fixed text.
                            val message = result.data?.toString() ?: "onFailed, scan failed"
                            callback.onError(ErrorResult("500", message))
                        }
                        else -> {
                            val message = result.data?.toString() ?: "onError, scan failed"
                            callback.onError(ErrorResult("500", message))
                        }
                    }
                }
            }
        )
    }
}
