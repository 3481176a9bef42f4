/*
 * Source-only annotation whose companion names the toast error code CONTENT_EMPTY; it is dropped
 * at compilation, so it marks values only in source.
 */
package me.ele.android.abilityidl.ability

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.FIELD, AnnotationTarget.TYPE)
annotation class ALSCToastError() {
    companion object {
        const val CONTENT_EMPTY = "CONTENT_EMPTY"
    }
}
