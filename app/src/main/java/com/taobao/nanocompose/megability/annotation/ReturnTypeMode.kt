/*
 * Selects who parses a return value: the framework or business code.
 */
package com.taobao.nanocompose.megability.annotation

enum class ReturnTypeMode {
    /**
     * 原始数据类型，框架会自己解析值
     */
    NORMAL,

    /**
     * 自定义数据类型，框架会保存接口，供业务解析（IAbilityResult，IMegaResult）
     */
    CUSTOM,
}
