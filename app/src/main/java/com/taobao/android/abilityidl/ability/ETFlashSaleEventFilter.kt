/*
 * Holds one event filter passed to observeUEF. It is filled from a loosely typed map in which each
 * known key is read independently, so a map may supply any subset of them. Keys not listed in the
 * constructor are ignored.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable
import kotlin.jvm.JvmField

class ETFlashSaleEventFilter : Serializable {

  @JvmField
  var eventId: String? = null
  @JvmField
  var arg1: String? = null
  @JvmField
  var pageName: String? = null
  @JvmField
  var uefBiz: String? = null
  @JvmField
  var uefPhase: String? = null
  @JvmField
  var spm: String? = null
  @JvmField
  var uefId: String? = null
  @JvmField
  var properties: Map<String, Any?>? = null

  constructor(data: Map<String, Any?>) {
    // Each string field is read with a null default, so a key the map does not supply leaves its
    // field null rather than causing an error.
    eventId = MegaUtils.getStringValueOrDefault(data, "eventId", null)
    arg1 = MegaUtils.getStringValueOrDefault(data, "arg1", null)
    pageName = MegaUtils.getStringValueOrDefault(data, "pageName", null)
    uefBiz = MegaUtils.getStringValueOrDefault(data, "uefBiz", null)
    uefPhase = MegaUtils.getStringValueOrDefault(data, "uefPhase", null)
    spm = MegaUtils.getStringValueOrDefault(data, "spm", null)
    uefId = MegaUtils.getStringValueOrDefault(data, "uefId", null)
    // Properties stay an untyped map. Their values are kept as given, without conversion.
    properties = MegaUtils.getMapValueOrDefault(data, "properties")
  }
}
