/*
 * Source-retained annotation whose companion holds the accepted HTTP method strings.
 */
package me.ele.android.abilityidl.ability

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
* 请求方法，目前仅支持 POST 和 GET 两种方法。
*/
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, 
AnnotationTarget.FIELD, 
AnnotationTarget.FUNCTION, 
AnnotationTarget.CLASS, 
AnnotationTarget.TYPE)
annotation class MTOPRequestMethod {
	companion object {
		const val GET = "GET"
		const val POST = "POST"

		/**
		 * Matching is case-sensitive, so "get" yields null, which MTOPRequestParams replaces with
		 * GET.
		 */
		fun cast2Enum(value: String?): String? = when(value) {
			GET -> GET
			POST -> POST
			else -> null
		}
	}


}
