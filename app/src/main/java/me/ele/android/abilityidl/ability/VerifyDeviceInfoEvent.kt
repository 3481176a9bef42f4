package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import kotlin.jvm.JvmField

/**
* 回传参数
* {"ret":"","deviceID":"","status":"","network":"","ttid":"","sdkversion":""}
* @param String ret 状态
* @param String deviceID 设备ID
* @param String status 状态值
* @param String network 网络类型
* @param String ttid TTID
* @param String sdkversion 版本
*/
class VerifyDeviceInfoEvent : IAbilityResult {

    @JvmField
	var ret: String? = null

    @JvmField
	var deviceID: String? = null

    @JvmField
	var status: String? = null

    @JvmField
	var network: String? = null

    @JvmField
	var ttid: String? = null

    @JvmField
	var sdkversion: String? = null

}
