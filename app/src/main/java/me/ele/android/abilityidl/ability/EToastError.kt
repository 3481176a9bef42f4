/*
 * Source-retained marker annotation listing toast error codes; its constants are plain strings,
 * usable without the annotation.
 */
package me.ele.android.abilityidl.ability

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE
)
annotation class EToastError {
    companion object {
        /**
         * 内容为空
         */
        const val CONTENT_EMPTY = "CONTENT_EMPTY"
    }
}
