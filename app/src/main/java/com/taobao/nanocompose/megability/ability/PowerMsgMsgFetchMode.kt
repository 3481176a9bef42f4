/*
 * Lists the message fetch modes, each carrying its own name as rawValue.
 */
package com.taobao.nanocompose.megability.ability

@Suppress("EnumEntryName")
enum class PowerMsgMsgFetchMode(val rawValue: String) {
    PUSH_ONLY("PUSH_ONLY"),
    PULL_ONLY("PULL_ONLY"),
    PUSH_AND_PULL("PUSH_AND_PULL"),
    PULL_EXT("PULL_EXT"),
    PULL_WHEN_DISCONNECT("PULL_WHEN_DISCONNECT");

    companion object {
        /**
         * Matches only these exact, case-sensitive names; any other string, for example
         * "push_only", returns null, whereas valueOf would throw.
         */
        fun fromString(rawValue: String): PowerMsgMsgFetchMode? = when (rawValue) {
            "PUSH_ONLY" -> PUSH_ONLY
            "PULL_ONLY" -> PULL_ONLY
            "PUSH_AND_PULL" -> PUSH_AND_PULL
            "PULL_EXT" -> PULL_EXT
            "PULL_WHEN_DISCONNECT" -> PULL_WHEN_DISCONNECT
            else -> null
        }
    }
}
