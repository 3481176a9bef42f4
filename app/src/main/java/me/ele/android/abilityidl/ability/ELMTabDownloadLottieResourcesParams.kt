/*
 * Parses the required urls list for downloadLottieResources from a raw map, throwing when it is
 * missing or when any entry, null included, is not a String; an empty list passes.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class ELMTabDownloadLottieResourcesParams {

  @JvmField var urls: List<String> = emptyList()

  constructor()

  constructor(data: Map<String, Any>?) : this() {
    val urlList = MegaUtils.getListValueOrDefault(data, "urls")
    if (urlList == null) throw RuntimeException("urls 参数必传！")
    this.urls = urlList.map {
      try {
        it as String
      } catch (e: Exception) {
        throw RuntimeException("urls 参数类型错误， 必须是 List<String> 类型！" + e.message)
      }
    }
  }
}
