/*
 * Lists calendar error codes as string constants inside a source-retained annotation. The
 * annotation itself is dropped from compiled classes, while the constants remain usable as plain
 * strings.
 */
package me.ele.android.abilityidl.ability

/**
 * 日历服务错误码
 */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class CalendarServiceError {

    companion object {
        const val _1001 = "1001"
        const val _1002 = "1002"
        const val _1003 = "1003"
        const val _1004 = "1004"
        const val _1005 = "1005"
        const val _1006 = "1006"
        const val _1007 = "1007"
        const val _1008 = "1008"
    }
}
