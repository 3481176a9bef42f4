/*
 * Holds three optional host names and turns them into the map sent as MTOP's envHost parameter.
 */
package com.taobao.nanocompose.megability.ability

class MTOPEnvHost {
	var onlineHost: String? = null
	var preHost: String? = null
	var dailyHost: String? = null

	fun toMap(): Map<String, Any?> {
		val map = mapOf<String, Any?>(
		"onlineHost" to onlineHost,
		"preHost" to preHost,
		"dailyHost" to dailyHost
		)
		return map
	}

}
