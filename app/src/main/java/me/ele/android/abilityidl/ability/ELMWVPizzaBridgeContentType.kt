/*
 * Defines the accepted request content types as String constants on a source-only annotation,
 * along with cast2Enum, which checks an incoming string against them. Because retention is SOURCE,
 * the annotation marks parameters, fields or types only at compile time, and the values stay plain
 * Strings.
 */
package me.ele.android.abilityidl.ability

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class ELMWVPizzaBridgeContentType {
    companion object {

        // Maps a raw string to the matching content type constant, or null if it is not one.
        public fun cast2Enum(value: String?): String? {
            // If AndroidInstantRuntime.support accepts the private ipChange field and this id, the
            // call goes to ipChange's dispatch with the companion and the value, and its result
            // replaces the body below.
            val ipChange = ELMWVPizzaBridgeContentType.ipChange
            if (AndroidInstantRuntime.support(ipChange, "145996")) {
                return ipChange!!.`ipc$dispatch`("145996", arrayOf(this, value)) as String?
            }

            if (value == null) {
                return null
            } else {
                // Matching is exact and case-sensitive, so "JSON" returns JSON, while "json" or "
                // JSON" fall to the else branch and give null.
                when (value) {
                    "FORM_DATA" -> return FORM_DATA
                    "X_WWW_FORM_URLENCODED" -> return X_WWW_FORM_URLENCODED
                    "OCTET_STREAM" -> return OCTET_STREAM
                    "PROTOBUF" -> return PROTOBUF
                    "XML" -> return XML
                    "JSON" -> return JSON
                    else -> return null
                }
            }
        }

        @Transient
        private var ipChange: IpChange? = null
        public const val FORM_DATA: String = "FORM_DATA"
        public const val X_WWW_FORM_URLENCODED: String = "X_WWW_FORM_URLENCODED"
        public const val OCTET_STREAM: String = "OCTET_STREAM"
        public const val PROTOBUF: String = "PROTOBUF"
        public const val XML: String = "XML"
        public const val JSON: String = "JSON"
    }
}
