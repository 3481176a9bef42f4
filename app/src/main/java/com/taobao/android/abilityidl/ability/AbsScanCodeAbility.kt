package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext

/**
 * The scan-code ability that pages call: scans codes of the asked type and reports what it read.
 */
abstract class AbsScanCodeAbility {
    abstract fun scan(context: IAbilityContext, params: ScanCodeScanParams, callback: IScanCodeCompletedEvents)
}
