/*
 * Decides, from a list of JSON rules, which ability APIs to run ahead of time for a page URI.
 * getNeedExecuteAPI reads the rules from IConfigAdapter under the key themis_api_execute_config,
 * with the built-in JSON as the default, and tests each rule with isMatchAPIExecute.
 * isMatchAPIExecute compares the rule's host, path and required query values through isMatch. The
 * apiList of the first matching rule becomes the returned APIExecuteParams list. Each method first
 * offers its call to the ipChange dispatch hook and runs its own body only when the hook does not
 * take it.
 */
package com.taobao.themis.kernel.extension.page

import android.net.Uri
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.adapter.IConfigAdapter
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.metaInfo.manifest.AppManifest

/**
 * 线下主页 预执行用户预登录Api扩展点默认的聚合行为
 */

class HomePageAPIPreExecutePageExtension(private val uri: Uri) : APIPreExecutePageExtension() {

    /**
     * Builds the extension from uri alone through the primary constructor.
     */
    constructor(uri: Uri, pageId: String, appManifest: AppManifest) : this(uri)

    companion object {
        // Shared by all instances; while null, each method below runs its own body.
        @Transient
        @JvmStatic
        private var ipChange: IpChange? = null
    }

    override fun getNeedExecuteAPI(): List<APIExecuteParams> {
        val ipChangeFlag = ipChange
        // When the hook supports this method, its result replaces the whole lookup below.
        if (ipChangeFlag != null && AndroidInstantRuntime.support(ipChangeFlag, "158066")) {
            return ipChangeFlag.`ipc$dispatch`("158066", arrayOf(this)) as List<APIExecuteParams>
        }
        return try {
            // With no IConfigAdapter registered, the safe call leaves customConfig null.
            val customConfig =
                TMSAdapterManager.get(IConfigAdapter::class.java)?.getCustomConfigByLocal(
                    "themis_api_execute_config",
                    """
    [
        {
            "host": "takeout.example",
		    "path": "/app/TBTakeout/et-home/home",
            "query": ["afc_tms_weex=true"],
		    "apiList": [
			{
				"ability": "UniUcc",
				"api": "trustLogin",
				"params": {
					"targetSite":"eleme",
                    "scene":"tb_eleme_julang_pre_login_auth",
                    "autoLoginOnly": true,
				}
			}
		]
      }
    ]
"""
                )
            val configArray = JSON.parseArray(customConfig)
            for (index in 0 until configArray.size) {
                val configObj = configArray.getJSONObject(index)
                // Rules are tried in array order and the first match wins, so an earlier broad
                // rule, such as one with host "*", hides later ones.
                if (isMatchAPIExecute(uri, configObj)) {
                    val apiList = configObj.getJSONArray("apiList")
                    return apiList.map {
                        it as JSONObject
                        val ability = it.getString("ability")
                        val api = it.getString("api")
                        val params = it.getJSONObject("params") as Map<String, Any>
                        APIExecuteParams(ability, api, params)
                    }
                }
            }
            // No rule matched the URI, so nothing is pre-executed.
            emptyList()
        } catch (error: Throwable) {
            TMSLogger.e(
                "HomePageAPIPreExecutePageExtension",
                error
            )
            emptyList()
        }
    }

    private fun isMatchAPIExecute(uri: Uri, obj: JSONObject):Boolean {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(
                ipChangeFlag,
                "158093"
            )
        ) {
            return ipChangeFlag.`ipc$dispatch`(
                "158093",
                arrayOf(this, uri, obj)
            ) as Boolean
        }
        val host = obj.getString("host")
        val path = obj.getString("path")
        val query = obj.getJSONArray("query")
        if (!isMatch(host, uri.host)) {
            return false
        }
        if (!isMatch(path, uri.path)) {
            return false
        }
        query?.forEach {
            // Each query entry has the form "key=value" and is split only at the first '=', so
            // "a=b=c" requires parameter a to equal "b=c"; a missing query array skips this check.
            it.toString().split("=",limit = 2).apply {
                val key = get(0)
                val value = get(1)
                if (!isMatch(value, uri.getQueryParameter(key))) {
                    return false
                }
            }
        }
        return true
    }

    private fun isMatch(configValue: String?, uriValue: String?): Boolean {
        val ipChangeFlag = ipChange
        if (ipChangeFlag != null && AndroidInstantRuntime.support(ipChangeFlag,"158087")) {
            return ipChangeFlag.`ipc$dispatch`("158087", arrayOf(this, configValue, uriValue)) as Boolean
        }
        // A null, empty or "*" config value matches anything; otherwise the URI value must be
        // equal, so config path "/x" against a URI with no path gives false.
        return (
                configValue.isNullOrEmpty()
                        || configValue == "*"
                        || configValue == uriValue
                )
    }
}
