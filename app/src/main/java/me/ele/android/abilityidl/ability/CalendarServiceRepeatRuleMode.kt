/*
 * Names the two accepted repeat modes as string constants inside a source-retained annotation;
 * cast2Enum checks a raw string against them.
 */
package me.ele.android.abilityidl.ability

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class CalendarServiceRepeatRuleMode {

    companion object {

        const val daily = "daily"
        const val weekly = "weekly"



        /**
         * Returns the matching constant for an exact, case-sensitive match and null otherwise; for
         * example, "Daily" or a null input gives null, which CalendarServiceRepeatRule treats as a
         * missing mode. When AndroidInstantRuntime.support accepts ipChange for this id, the value
         * comes from ipChange instead.
         */
        fun cast2Enum(value: String?): String? {
            if (AndroidInstantRuntime.support(ipChange, "125791")) {
                return ipChange!!.`ipc$dispatch`("125791", arrayOf(CalendarServiceRepeatRuleMode, value)) as String?
            }
            
                val _cast = when(value) {
                
                    "daily" -> daily
                
                    "weekly" -> weekly
                
                else -> null
                }

                return _cast

        }

        @Transient private var ipChange: IpChange? = null
    }


}
