package com.taobao.themis.kernel.db

import kotlin.jvm.JvmStatic

/**
 * 【SQL构建器】— 安全的SQL语句构建工具
 *
 * ## 特点
 * - 防SQL注入：自动转义字符串
 * - 纯SQL构建：不执行任何SQL，只返回拼接好的SQL字符串
 * - 批量操作：支持REPLACE INTO（用于批量插入/更新meta）
 *
 * ## 示例
 * ```
 * val sql = SQLBuilder.buildReplaceSQL(
 *     tableName = "meta",
 *     columns = listOf("bizUniqueKey", "key1", "value1"),
 *     values = listOf("biz_001", "testKey", "testValue")
 * )
 * // 结果: REPLACE INTO meta(bizUniqueKey, key1, value1)
 * //       VALUES('biz_001', 'testKey', 'testValue')
 * ```
 *
 * ## 设计理念
 * - 纯构建，不执行
 * - 字符串转义：所有字符串值自动转义单引号，防止注入
 * - 数字直接拼接：数字类型不转义，直接输出
 * - 布尔值转换：布尔值转换为0/1
 */
object SQLBuilder {

    /**
     * 转义SQL字符串中的特殊字符
     *
     * 将单引号替换成两个单引号，防止SQL注入
     *
     * @param value 待转义的字符串值
     * @return 转义后的字符串
     */
    @JvmStatic
    fun escape(value: String?): String {
        // Each single quote is doubled, e.g. O'Brien becomes O''Brien. Null becomes the empty
        // string.
        return value?.replace("'", "''") ?: ""
    }

    /**
     * 包装字符串值用单引号
     *
     * @param value 字符串值
     * @return 带引号的字符串
     */
    @JvmStatic
    fun stringValue(value: String?): String {
        return "'${escape(value)}'"
    }

    /**
     * 构建REPLACE INTO SQL（批量插入/更新）
     *
     * @param tableName 表名
     * @param columns 列名列表
     * @param values 值列表（与columns一一对应）
     * @return 构建好的SQL字符串
     */
    @JvmStatic
    fun buildReplaceSQL(
        tableName: String,
        columns: List<String>,
        values: List<Any?>
    ): String {
        // Throws IllegalArgumentException before any SQL is built if the column and value counts
        // differ.
        require(columns.size == values.size) {
            "columns.size (${columns.size}) != values.size (${values.size})"
        }

        val columnsStr = columns.joinToString(", ")
        val valuesStr = values.joinToString(", ") { value ->
            when (value) {
                // Null is written as the empty string literal '', not as SQL NULL.
                null -> "''"
                is String -> stringValue(value)
                is Number -> value.toString()
                is Boolean -> if (value) "1" else "0"
                else -> stringValue(value.toString())// 其他类型当字符串处理
            }
        }

        // With REPLACE, a row that conflicts on a unique key is replaced by the new one.
        return "REPLACE INTO $tableName($columnsStr) VALUES($valuesStr)"
    }

    /**
     * 构建SELECT SQL
     *
     * @param tableName 表名
     * @param columns 列名列表（默认为 *）
     * @param whereClause WHERE条件（不含WHERE关键字）
     * @param orderBy ORDER BY字段
     * @param limit 限制返回行数
     * @return 构建好的SQL字符串
     */
    @JvmStatic
    fun buildSelectSQL(
        tableName: String,
        columns: List<String> = listOf("*"),
        whereClause: String? = null,
        orderBy: String? = null,
        limit: Int? = null
    ): String {
        return buildString {
            append("SELECT ")
            append(columns.joinToString(", "))
            append(" FROM ")
            append(tableName)

            // Blank or null clauses are skipped. Appending in this order keeps WHERE before ORDER
            // BY before LIMIT, as SQL requires.
            if (!whereClause.isNullOrBlank()) {
                append(" WHERE ")
                append(whereClause)
            }

            if (!orderBy.isNullOrBlank()) {
                append(" ORDER BY ")
                append(orderBy)
            }

            // A limit of zero or less adds no LIMIT clause, so all rows are returned.
            if (limit != null && limit > 0) {
                append(" LIMIT ")
                append(limit)
            }
        }
    }

    /**
     * 构建DELETE SQL
     */
    @JvmStatic
    fun buildDeleteSQL(tableName: String, whereClause: String? = null): String {
        // A null or blank condition builds a DELETE that removes every row.
        return if (whereClause.isNullOrBlank()) {
            "DELETE FROM $tableName"
        } else {
            "DELETE FROM $tableName WHERE $whereClause"
        }
    }

    /**
     * 安全构建WHERE条件中的等值比较
     *
     * 用法: whereEquals("bizUniqueKey", "biz_001")
     */
    @JvmStatic
    fun whereEquals(field: String, value: String): String {
        return "$field = ${stringValue(value)}"
    }

    /**
     * 构建IN条件（用于批量操作）
     *
     * 用法: whereIn("bizUniqueKey", listOf("a", "b", "c"))
     */
    @JvmStatic
    fun whereIn(field: String, values: List<String>): String {
        // An empty list yields an always-false condition, so the query matches no rows instead of
        // producing "IN ()", which is not valid SQL.
        if (values.isEmpty()) return "1 = 0"
        val valuesStr = values.joinToString(", ") { stringValue(it) }
        return "$field IN ($valuesStr)"
    }

    /**
     * 构建NOT IN条件
     */
    @JvmStatic
    fun whereNotIn(field: String, values: List<String>): String {
        // An empty list yields an always-true condition, so no row is excluded.
        if (values.isEmpty()) return "1 = 1"
        val valuesStr = values.joinToString(", ") { stringValue(it) }
        return "$field NOT IN ($valuesStr)"
    }
}
