/*
 * Holds one volume value read as an Int from an event map, which toMap writes back under the same
 * key.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getIntOrNull

class DeviceMediaVolumeEvent {

	/**
	 * 音量
	 */
	var volume: Int? = null

	constructor(data: Map<*, *>) {

		(data.getIntOrNull("volume"))?.let {
			volume = it
		}

	}

	fun toMap(): Map<String, Any?> {
		return mapOf(
				"volume" to volume
		)
	}

}
