/*
 * The enum has one status, whose rawValue is its own name. fromString needs that exact,
 * case-sensitive string and returns null for any other.
 */
package com.taobao.nanocompose.megability.ability

enum class UTStatus(val rawValue: String){
  UT_H5_IN_WebView("UT_H5_IN_WebView");

  companion object {
    fun fromString(rawValue: String): UTStatus? {
      if (UTStatus.UT_H5_IN_WebView.rawValue == rawValue) return UTStatus.UT_H5_IN_WebView
      return null
    }
  }
}
