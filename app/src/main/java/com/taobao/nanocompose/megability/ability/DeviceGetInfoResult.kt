/*
 * Converts a loosely typed device-information map into typed, nullable fields and back into a map.
 * The constructor reads each key with the typed getters from the convertable extensions. toMap
 * writes out the same twelve key names, so a round trip keeps the keys unchanged. A key whose
 * getter returns null leaves that field at its null default. An instance can only be built from a
 * map, since no other constructor exists.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getBooleanOrNull
import com.taobao.nanocompose.megability.extension.convertable.getFloatOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

/**
 * 获取设备信息
 */
class DeviceGetInfoResult {

    /**
     * 品牌
     */
    var brand: String? = null

    /**
     * 型号
     */
    var model: String? = null

    /**
     * 操作系统
     */
    var system: String? = null

    /**
     * 开发平台
     */
    var platform: String? = null

    /**
     * 处理器类型
     */
    var cpuType: String? = null

    /**
     * 处理器内核数
     */
    var cpuCore: Float? = null

    /**
     * 运行内存
     */
    var ram: Float? = null

    /**
     * 存储内存
     */
    var rom: Float? = null

    /**
     * 是否是模拟器
     */
    var isSimulator: Boolean? = null

    /**
     * 是否是模拟器
     */
    var isEmulator: Boolean? = null

    /**
     * 是否是ARM64
     */
    var isArm64: Boolean? = null

    /**
     * Apple设备的名称
     */
    var appleDeviceName: String? = null

    /**
     * Each ?.let block assigns only when its getter returns non-null, so a missing key never
     * overwrites a field with null.
     */
    constructor(data: Map<*, *>) {

        (data.getStringOrNull("brand"))?.let {
            brand = it
        }

        (data.getStringOrNull("model"))?.let {
            model = it
        }

        (data.getStringOrNull("system"))?.let {
            system = it
        }

        (data.getStringOrNull("platform"))?.let {
            platform = it
        }

        (data.getStringOrNull("cpuType"))?.let {
            cpuType = it
        }

        (data.getFloatOrNull("cpuCore"))?.let {
            cpuCore = it
        }

        (data.getFloatOrNull("ram"))?.let {
            ram = it
        }

        (data.getFloatOrNull("rom"))?.let {
            rom = it
        }

        (data.getBooleanOrNull("isSimulator"))?.let {
            isSimulator = it
        }

        (data.getBooleanOrNull("isEmulator"))?.let {
            isEmulator = it
        }

        (data.getBooleanOrNull("isArm64"))?.let {
            isArm64 = it
        }

        (data.getStringOrNull("appleDeviceName"))?.let {
            appleDeviceName = it
        }

    }

    /**
     * Every key is always present in the result, mapped to null when its field was never set; for
     * example, an instance built from an empty map gives twelve keys, all null.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
                "brand" to brand,
                "model" to model,
                "system" to system,
                "platform" to platform,
                "cpuType" to cpuType,
                "cpuCore" to cpuCore,
                "ram" to ram,
                "rom" to rom,
                "isSimulator" to isSimulator,
                "isEmulator" to isEmulator,
                "isArm64" to isArm64,
                "appleDeviceName" to appleDeviceName
        )
    }

}
