/*
 * Lists the menu item types report, feedback and help, each with the string it is exchanged as.
 */
package com.taobao.nanocompose.megability.ability

/**
 * 类型
 *
 */
enum class GlobalMenuSupportModifyItemType(val rawValue : String){

    /**
     * 举报
     */
    report("report"),
    /**
     * 产品反馈
     */
    feedback("feedback"),
    /**
     * 帮助
     */
    help("help");

    companion object {

        /**
         * 获取enum类型
         * @param rawValue 实际值
         */
        fun fromString(rawValue: String): GlobalMenuSupportModifyItemType? {
            // Matching is exact and case-sensitive, so any other string, such as "Report", gives
            // null.
            return when (rawValue) {
                "report" -> report
                "feedback" -> feedback
                "help" -> help
                else -> null
            }
        }
    }

}
