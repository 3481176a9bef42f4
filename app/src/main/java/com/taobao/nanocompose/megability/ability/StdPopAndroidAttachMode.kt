/*
 * Maps the three Android attach modes to their raw strings and back, and fromString returns null
 * for any unknown value.
 */
package com.taobao.nanocompose.megability.ability

enum class StdPopAndroidAttachMode(val rawValue: String) {

	window("window"),



	view("view"),



	activity("activity");



	companion object{

		fun fromString(rawValue: String): StdPopAndroidAttachMode? {
			return when(rawValue){

				"window"-> window

				"view"-> view

				"activity"-> activity
				else -> null
			}

		}

	}

}
