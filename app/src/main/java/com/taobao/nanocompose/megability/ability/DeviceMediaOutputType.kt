/*
 * Lists the media output kinds, each carrying a rawValue string equal to its own name.
 */
package com.taobao.nanocompose.megability.ability

enum class DeviceMediaOutputType(val rawValue: String) {
	/**
	 * 扬声器
	 */
	SPEAKER("SPEAKER"),

	/**
	 * 耳机
	 */
	HEADPHONE("HEADPHONE"),

	/**
	 * 蓝牙
	 */
	BLUETOOTH("BLUETOOTH"),

	/**
	 * 未知
	 */
	UNKNOWN("UNKNOWN");

	companion object {
		/**
		 * Matching is exact and case-sensitive; for example, "speaker" returns null rather than
		 * SPEAKER, while "UNKNOWN" maps to the UNKNOWN constant.
		 */
		fun fromString(rawValue: String): DeviceMediaOutputType? {
			return when (rawValue) {
				"SPEAKER" -> DeviceMediaOutputType.SPEAKER
				"HEADPHONE" -> DeviceMediaOutputType.HEADPHONE
				"BLUETOOTH" -> DeviceMediaOutputType.BLUETOOTH
				"UNKNOWN" -> DeviceMediaOutputType.UNKNOWN
				else -> null
			}
		}
	}
}
