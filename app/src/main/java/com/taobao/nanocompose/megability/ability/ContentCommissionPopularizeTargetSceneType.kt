/*
 * Maps popularize target scene strings to enum constants, and rawValue holds the same text for
 * writing back.
 */
package com.taobao.nanocompose.megability.ability

enum class ContentCommissionPopularizeTargetSceneType(val rawValue: String) {
    SCENE_ITEM("SCENE_ITEM"), // 商品推广场景
    SCENE_SHOP("SCENE_SHOP"); // 店铺推广场景

    companion object {
        /**
         * Returns null for any string other than the two exact names.
         */
        fun fromString(rawValue: String): ContentCommissionPopularizeTargetSceneType? {
            return when (rawValue) {
                "SCENE_ITEM" -> SCENE_ITEM
                "SCENE_SHOP" -> SCENE_SHOP
                else -> null
            }
        }
    }
}
