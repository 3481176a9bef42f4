package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * 获取媒体音量时的回调方法
 */
@MegabilityExtParams
class DeviceGetMediaVolumeExtParams {

	/**
	 * 音量发生变化时的回调
	 */
	@ReturnType(ReturnTypeMode.CUSTOM)
	var onData: ((DeviceMediaVolumeEvent) -> Unit)? = null

	/**
	 * 出错时的回调方法
	 */
	@ReturnType(ReturnTypeMode.CUSTOM)
	var onError: ((ErrorResult) -> Unit)? = null

}
