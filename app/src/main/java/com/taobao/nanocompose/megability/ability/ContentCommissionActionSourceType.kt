/*
 * Defines the four action source types for content attribution tracking, each carrying its raw
 * string, with a lookup from a raw string back to its constant.
 */
package com.taobao.nanocompose.megability.ability

/**
 * 内容归因埋点来源类型。
 */
enum class ContentCommissionActionSourceType(val rawValue: String) {
    ACTION_ADD_CART("ACTION_ADD_CART"),
    ACTION_GOTO_DETAIL("ACTION_GOTO_DETAIL"),
    ACTION_CREATE_ORDER("ACTION_CREATE_ORDER"),
    ACTION_ENTER_LIVE("ACTION_ENTER_LIVE");

    companion object {
        fun fromString(rawValue: String): ContentCommissionActionSourceType? {
            // Matching is exact and case-sensitive; any unknown string yields null instead of
            // throwing as the enum's valueOf would.
            return when (rawValue) {
                "ACTION_ENTER_LIVE" -> ACTION_ENTER_LIVE
                "ACTION_ADD_CART" -> ACTION_ADD_CART
                "ACTION_CREATE_ORDER" -> ACTION_CREATE_ORDER
                "ACTION_GOTO_DETAIL" -> ACTION_GOTO_DETAIL
                else -> null
            }
        }
    }
}
