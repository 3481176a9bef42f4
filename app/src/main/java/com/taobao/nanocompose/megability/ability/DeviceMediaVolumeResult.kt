/*
 * Holds one volume value read as an Int from a result map, which toMap writes back under the same
 * key.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getIntOrNull

class DeviceMediaVolumeResult {

	/**
	 * 音量
	 */
	var volume: Int? = null

	constructor(data: Map<*, *>) {

		(data.getIntOrNull("volume"))?.let {
			volume = it
		}

	}

	/**
	 * The volume key is always present in the output, null when unset.
	 */
	fun toMap(): Map<String, Any?> {
		return mapOf(
				"volume" to volume
		)
	}

}
