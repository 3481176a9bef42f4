/*
 * Maps the strings "true" and "false" to a two-state enum, and back again through rawValue.
 */
package com.taobao.nanocompose.megability.ability

enum class PhotoToggleState(val rawValue: String) {
  TRUE("true"),
  FALSE("false");
  
  companion object {
    /**
     * Matching is exact and case-sensitive, so "True" or any other string gives null.
     */
    fun fromString(rawValue: String): PhotoToggleState? {
      return when (rawValue) {
        "true" -> TRUE
        "false" -> FALSE
        else -> null
      }
    }
  }
}
