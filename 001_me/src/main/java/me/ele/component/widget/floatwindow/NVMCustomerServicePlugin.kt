/*
 * Handles "showFloatView" for the web bridge. It reads time and url from the JSON params, stores
 * url, shows the float view for time seconds and reports success. It then binds the account's user
 * id to the default ACCS client and registers a message service. Any exception is reported through
 * callBack.error. Other actions return false.
 */
package me.ele.component.widget.floatwindow

import android.taobao.windvane.jsbridge.WVApiPlugin
import android.taobao.windvane.jsbridge.WVCallBackContext
import com.taobao.accs.ACCSClient
import com.taobao.accs.client.GlobalClientInfo
import me.ele.base.BaseApplication
import me.ele.base.log.LogUtil2
import me.ele.rc.RegistryModule
import me.ele.service.account.AccountFacade
import org.json.JSONObject

@RegistryModule(
    module = "EleWebContainer_JsBridge",
    stringKey = "NVMCustomerServicePlugin"
)
class NVMCustomerServicePlugin : WVApiPlugin() {
    private val logTag = "CustomerServicePlugin"

    /**
     * Returns true for "showFloatView" even when it fails, since failure goes to callBack.error
     * instead.
     */
    override fun execute(action: String?, params: String?, callBack: WVCallBackContext?): Boolean {
        var success = true
        when (action) {
            "showFloatView" -> {
                try {
                    val jsonObject = JSONObject(params)
                    // A missing or non-integer time, or a missing url, throws JSONException, which
                    // is caught below; e.g. {"time":10,"url":"..."} shows for 10 seconds.
                    val time = jsonObject.getInt("time")
                    val url = jsonObject.getString("url")
                    CustomerServiceFloatManager.setUrl(url)
                    CustomerServiceFloatManager.show(time)
                    callBack?.success()
                    LogUtil2.debug(logTag, "showFloatView success, time is $time, url is $url")
                    // Binding is skipped when no AccountFacade or user id is available.
                    BaseApplication.getInstance(AccountFacade::class.java)?.userId?.also {
                        ACCSClient.getAccsClient("default").bindUser(it)
                    }

                    val mGlobalClientInfo = GlobalClientInfo.getInstance(BaseApplication.get())
                    // 把servcieId和service注册到多service的管理类中
                    mGlobalClientInfo.registerService("elemeAlimeMessageService", "me.ele.component.widget.floatwindow.CustomerServiceReceiveService")
                } catch (e: Exception) {
                    callBack?.error()
                }
            }
            else -> {
                success = false
            }
        }
        return success
    }
}
