/*
 * Lists the prerender solution types and maps their names back to constants.
 */
package com.taobao.android.abilityidl.ability

enum class ClientPrerenderSolutionType {

    WEEX_SINGLE_PAGE;

    companion object {
        /**
         * Matching is exact and case-sensitive; null or any other string returns null.
         */
        fun fromString(value: String?) : ClientPrerenderSolutionType? {
            return when (value) {
                "WEEX_SINGLE_PAGE" -> ClientPrerenderSolutionType.WEEX_SINGLE_PAGE
                else -> null
            }
        }
    }

}
