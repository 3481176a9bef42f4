/*
 * Turns a string output type into the enum, and toMap turns it back into a string through
 * rawValue.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class DeviceMediaOutputOnDataResult {

	/**
	 * 媒体输出类型
	 */
	var type: DeviceMediaOutputType? = null

	constructor(data: Map<*, *>) {
		data.getStringOrNull("type")?.let {
			// An unrecognized string makes fromString return null, so type stays null and toMap
			// emits null.
			type = DeviceMediaOutputType.fromString(it)
		}
	}

	fun toMap(): Map<String, Any?> {
		return mapOf(
				"type" to type?.rawValue
		)
	}

}
