/*
 * Builds per-page custom tracking data for the page environment. When a config switch is on, it
 * looks up a JSON string in the tms_mega_user_data config, keyed by the page URL's host and
 * encoded path. It parses that string and returns it wrapped under a single key from
 * getMegaUserEnv.
 */
package com.taobao.themis.kernel.extension.page

import android.net.Uri
import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.utils.TMSConfigUtils

/**
 * 单页面自定义埋点数据扩展, 供页面环境变量 getMegaUserEnv() 获取页面对应的埋点信息
 */
open class SinglePageMegaUserMapDataExtension(val page: ITMSPage) : IMegaUserMapDataExtension {

  override fun getMegaUserEnv(): Map<String, Any>? {
    val customData = getCustomDataUserMap()
    // customData is null only when the switch is off. A parse failure still yields an empty
    // object, so the wrapper is returned with an empty map.
    if (customData != null) {
      val envData = JSONObject()
      // 埋点数据包裹在固定 key 下返回
      envData["tmsMegaUserData"] = customData
      return envData
    }
    return null
  }

  /**
   * Always null, so no per-ability or per-action data is supplied.
   */
  override fun getCustomUserMap(ability: String, action: String, params: String): Map<String, Any>? {
    return null
  }

  private fun getCustomDataUserMap(): Map<String, Any>? {
    if (!TMSConfigUtils.enableMegaCustomUserData()) {
      return null
    }
    return try {
      val parse = Uri.parse(page.pageUrl)
      // For a page with host h and encoded path /p/q, the lookup key is url_h/p/q. A missing entry
      // parses the default "{}" into an empty object.
      JSONObject.parseObject(TMSConfigUtils.getStringConfig(
        "tms_mega_user_data",
        "url_${parse.host + parse.encodedPath}",
        "{}"))
        ?: JSONObject()
    } catch (e: Throwable) {
      TMSLogger.e("OpenMegaUserMapDataExtension", e)
      JSONObject()
    }
  }

}
