/*
 * Lists user error codes. fromString returns the matching case, or null for any other string.
 */
package com.taobao.nanocompose.megability.ability

enum class UserError (val rawValue: String) {
    LOGIN_ERROR("LOGIN_ERROR"), // 登陆失败
    ;
    companion object {
        fun fromString(rawValue: String): UserError? = when(rawValue) {
            "LOGIN_ERROR" -> LOGIN_ERROR
            else -> null
        }
    }
}
