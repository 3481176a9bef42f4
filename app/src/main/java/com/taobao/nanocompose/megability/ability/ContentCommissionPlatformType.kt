/*
 * Maps platform type strings to enum constants and back through rawValue, which equals each
 * constant's name.
 */
package com.taobao.nanocompose.megability.ability

enum class ContentCommissionPlatformType(val rawValue: String) {
    PLATFORM_PHONE("PLATFORM_PHONE"), // 手机端
    PLATFORM_PAD("PLATFORM_PAD"),    // 平板端
    PLATFORM_PC("PLATFORM_PC");      // PC端

    companion object {
        /**
         * Unknown or differently cased strings return null instead of throwing as valueOf would.
         */
        fun fromString(rawValue: String): ContentCommissionPlatformType? {
            return when (rawValue) {
                "PLATFORM_PHONE" -> PLATFORM_PHONE
                "PLATFORM_PAD" -> PLATFORM_PAD
                "PLATFORM_PC" -> PLATFORM_PC
                else -> null
            }
        }
    }
}
