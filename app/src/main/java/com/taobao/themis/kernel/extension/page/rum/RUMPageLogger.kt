/*
 * Gathers custom property keys in a list and stage values in an insertion-ordered map; the getters
 * hand out the live collections, not copies.
 */
package com.taobao.themis.kernel.extension.page.rum

class RUMPageLogger {
    /**
     * 自定义的props埋点
     */
    private val propertyList: MutableList<String>
    /**
     * 自定义的stage打点
     */
    private val stageMap: MutableMap<String, Any>

    constructor() {
        propertyList = ArrayList()
        stageMap = LinkedHashMap()
    }

    fun getProperties(): MutableList<String> {
        return propertyList
    }

    /**
     * add the collect property
     */
    fun addProperty(key: String?) {
        // Null keys are dropped; duplicates are kept.
        if (key != null) {
            propertyList.add(key)
        }
    }

    /**
     * add the collect stage
     */
    fun addStage(key: String, value: Any?) {
        // Null values are skipped; a repeated key replaces its value.
        if (value != null) {
            stageMap.put(key, value)
        }
    }

    fun getStages(): MutableMap<String, Any> {
        return stageMap
    }

}
