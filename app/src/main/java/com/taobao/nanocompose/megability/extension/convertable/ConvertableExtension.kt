/*
 * Lenient typed readers for loosely typed maps: each getter looks up a key and coerces Boolean,
 * numeric or String values to the requested type. A missing key, an unsupported type or a value
 * out of range gives null. Integer strings go through private parsers that accept 0x or -0x hex
 * and comma thousands separators.
 */
package com.taobao.nanocompose.megability.extension.convertable

/**
 * 在这里定义一些快捷方法
 * 实现对 map 的相关方法
 */

fun Map<*, *>.toStringAnyMap() :Map<String, Any?> {
  // Entries with non-String keys are dropped first, so the cast in mapKeys cannot fail.
  return this.filter { it.key is String }.mapKeys { it.key as String }
}

fun Map<*, *>.getMapOrNull(key: String): Map<String, Any>? {
  // as? on a generic type only checks the raw type, so the key and element types are not verified.
  @Suppress("UNCHECKED_CAST")
  return this[key] as? Map<String, Any>?
}

fun Map<*, *>.getListOrNull(key: String): List<Any>? {
  @Suppress("UNCHECKED_CAST")
  return this[key] as? List<Any>?
}

fun Map<*, *>.getBooleanOrNull(key: String): Boolean? {
  val any = this[key] ?: return null
  // Numbers count as true when non-zero; strings must be exactly true or false, and any other text
  // gives null.
  return when (any) {
    is Boolean -> any
    is String -> any.toBooleanStrictOrNull()
    is Int -> any != 0
    is Double -> any != 0.0
    else -> null
  }
}

fun Map<*, *>.getStringOrNull(key: String): String? {
  return this[key]?.toString()
}

fun Map<*, *>.getFloatOrNull(key: String): Float? {
  val any = this[key] ?: return null
  return when (any) {
      is Float -> any
      is Double -> {
        val double = any
        // A Double outside Float range gives null instead of becoming infinity.
        if (double in -Float.MAX_VALUE.toDouble()..Float.MAX_VALUE.toDouble()) double.toFloat() else null
      }
      is Long -> {
        val long = any
        if (long in 0..Long.MAX_VALUE) long.toFloat() else null
      }
      is Int -> any.toFloat()
      is Short -> any.toFloat()
      is Byte -> any.toFloat()
      is String -> any.toFloatOrNull()
      is Number -> (any as Number).toFloat()
      is Boolean -> if (any) 1f else 0f
      else -> null
    }
}

/**
 * Unlike getFloatOrNull, no branch here checks range.
 */
fun Map<*, *>.getDoubleOrNull(key: String): Double? {
  val any = this[key] ?: return null
  return when (any) {
    is Double -> any
    is Float -> any.toDouble()
    is Long -> any.toDouble()
    is Int -> any.toDouble()
    is Short -> any.toDouble()
    is Byte -> any.toDouble()
    is String -> any.toDoubleOrNull()
    is Number -> (any as Number).toDouble()
    is Boolean -> if (any) 1.0 else 0.0
    else -> null
  }
}

fun Map<*, *>.getIntOrNull(key: String): Int? {
  val any = this[key] ?: return null
  return when (any) {
    is Int -> any
    is Long -> {
      val long = any
      if (long in Int.MIN_VALUE..Int.MAX_VALUE) long.toInt() else null
    }

    is Float -> {
      val float = any
      // A fraction is truncated toward zero, so 3.9 gives 3.
      if (float >= Int.MIN_VALUE && float <= Int.MAX_VALUE) float.toInt() else null
    }

    is Double -> {
      val double = any
      if (double >= Int.MIN_VALUE && double <= Int.MAX_VALUE) double.toInt() else null
    }

    is Short -> any.toInt()
    is Byte -> any.toInt()
    is String -> parseStringToInt(any)
    is Boolean -> if (any) 1 else 0
    else -> null
  }
}

fun Map<*, *>.getLongOrNull(key: String): Long? {
  val any = this[key] ?: return null
  return when (any) {
    is Long -> any
    is Int -> any.toLong()
    is Float -> {
      val float = any
      if (float >= Long.MIN_VALUE && float <= Long.MAX_VALUE) float.toLong() else null
    }
    is Double -> {
      val double = any
      if (double >= Long.MIN_VALUE && double <= Long.MAX_VALUE) double.toLong() else null
    }
    is Short -> any.toLong()
    is Byte -> any.toLong()
    is String -> parseStringToLong(any)
    is Boolean -> if (any) 1L else 0L
    else -> null
  }
}

private fun parseStringToInt(value: String): Int? {
  return try {
    when {
      // For example, -0x1A gives -26, because the sign is applied after the hex digits are parsed.
      value.startsWith("-0x", true) -> -value.substring(3).toInt(16) // 处理负十六进制
      value.startsWith("0x", true) -> value.substring(2).toInt(16)  // 处理十六进制
      // For example, 1,234 becomes 1234.
      value.contains(",") -> value.replace(",", "").toIntOrNull() // 处理千分位
      else -> value.toIntOrNull() // 处理十进制
    }
  } catch (e: NumberFormatException) {
    // Bad hex digits throw rather than returning null, so they end up here as null.
    null
  }
}

private fun parseStringToLong(value: String): Long? {
  return try {
    when {
      // For example, 0xFF gives 255.
      value.startsWith("-0x", true) -> -value.substring(3).toLong(16) // 处理负十六进制
      value.startsWith("0x", true) -> value.substring(2).toLong(16)  // 处理十六进制
      value.contains(",") -> value.replace(",", "").toLongOrNull() // 处理千分位
      else -> value.toLongOrNull() // 处理十进制
    }
  } catch (e: IllegalArgumentException) {
    // Bad hex digits here also end up as null.
    null
  }
}
