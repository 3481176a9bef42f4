/*
 * Answers per-page data queries from the mega-ability layer, using the page stored at
 * registration. For the background audio ability it returns the app's name, page URL and logo. For
 * the environment query it wraps, under "tmsMegaUserData", a merge of remote config keyed by the
 * app id with the page model's own map, but only while a feature switch is on.
 */
package com.taobao.themis.uniapp.solution.extension.page

import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.extension.page.IMegaUserMapDataExtension
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.kernel.utils.mergeTwoLevelJSONObjects

class UniAppMegaUserMapExtension : IMegaUserMapDataExtension {

    /**
     * This is set only by onRegister, so any query made before that finds no page.
     */
    private var mPage: ITMSPage? = null

    override fun onBindContext() {
        super.onBindContext()
    }

    override fun onUnRegister() {
        super.onUnRegister()
    }

    override fun onRegister(page: ITMSPage) {
        super.onRegister(page)
        mPage = page
    }

    /**
     * Only "backgroundAudioService" produces a map, and action and params are never read. Missing
     * metaInfo puts null values into appInfo.
     */
    override fun getCustomUserMap(ability: String, action: String, params: String): Map<String, Any>? {
        val page = mPage ?: return null
        return when (ability) {
            "backgroundAudioService" -> {
                mutableMapOf<String, Any>().apply {
                    put("appInfo", JSONObject().apply {
                        put("name", page.instance.metaInfo?.appName)
                        put("url", page.pageUrl)
                        put("logo", page.instance.metaInfo?.appLogo)
                    })
                }
            }
            else -> null
        }
    }

    override fun getMegaUserEnv(): Map<String, Any>? {
        val customDataUserMap = getCustomDataUserMap()
        // A null result here means the switch is off, because every other path returns an object.
        if (customDataUserMap != null) {
            return JSONObject().apply {
                put("tmsMegaUserData", customDataUserMap)
            }
        }
        return null
    }

    /**
     * 获取业务自定义的数据埋点信息
     * 合并线上配置的数据以及页面传递的 megaUserDataMap 信息
     *
     */
    private fun getCustomDataUserMap(): Map<String, Any>? {
        // 先检测功能开关
        if (!TMSConfigUtils.enableMegaCustomUserData()) {
            return null
        }
        // Without a page, an empty object is returned, so the environment still carries an empty
        // "tmsMegaUserData".
        val page = mPage ?: return JSONObject()
        // A parse failure or a null parse result becomes an empty object, so the page data is
        // still merged.
        val onlineUserData = try { JSONObject.parseObject(
            TMSConfigUtils.getStringConfig(
                "tms_mega_user_data",
                "uniapp_${page.instance.uniAppId}",
                "{}"
            )
        ) ?: JSONObject() } catch (t: Throwable) {
            TMSLogger.e("UniAppMegaUserMapExtension", t)
            JSONObject()
        }
        // 两层合并线上配置与页面数据
        return mergeTwoLevelJSONObjects(onlineUserData, (page.pageParams.pageModel.megaUserDataMap)) ?: JSONObject()
    }

}
