/*
 * Source-retained annotation whose companion holds the two accepted MTOP session option strings
 * and checks input against them.
 */
package me.ele.android.abilityidl.ability

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
* MTOP session 参数
* AutoLoginOnly：自动登录
* AutoLoginAndManualLogin：自动，手动登录
*/
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, 
AnnotationTarget.FIELD, 
AnnotationTarget.FUNCTION, 
AnnotationTarget.CLASS, 
AnnotationTarget.TYPE)
annotation class MTOPSessionOption {
	companion object {
		const val AutoLoginOnly = "AutoLoginOnly"
		const val AutoLoginAndManualLogin = "AutoLoginAndManualLogin"

		/**
		 * Exact, case-sensitive match; anything else, null included, gives null, which
		 * MTOPRequestParams replaces with AutoLoginAndManualLogin.
		 */
		fun cast2Enum(value: String?): String? = when(value) {
			AutoLoginOnly -> AutoLoginOnly
			AutoLoginAndManualLogin -> AutoLoginAndManualLogin
			else -> null
		}
	}


}
