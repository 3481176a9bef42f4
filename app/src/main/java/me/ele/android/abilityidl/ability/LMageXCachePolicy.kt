/*
 * Source-only annotation used as a string enum of cache policies, with cast2Enum mapping raw input
 * onto its constants.
 */
package me.ele.android.abilityidl.ability

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class LMageXCachePolicy {
    companion object {
        const val LRU = "LRU"
        const val NO_CLEAN = "NO_CLEAN"

        /**
         * Matching is exact: "LRU" returns LRU, while "lru" or null returns null.
         */
        fun cast2Enum(value: String?): String? {
            when (value) {
                "LRU" -> return LRU
                "NO_CLEAN" -> return NO_CLEAN

            }
            return null
        }

    }
}
