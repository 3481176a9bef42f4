/*
 * Declares six reporting operations that each take a dedicated parameter class but share
 * IWVReporterEvents. Every call returns Unit and reports its outcome through that same callback
 * type.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsWVReporterAbility : AbsAbilityLifecycle() {
    /**
     * 提交统计
     */
    abstract fun commitAppMonitorStat(context: IAbilityContext, params: WVReporterCommitAppMonitorStatParams, callback: IWVReporterEvents): Unit

    /**
     * Its parameter class is named WVReporterCommitEventParams, without the UT part of the method
     * name.
     */
    abstract fun commitUTEvent(context: IAbilityContext, params: WVReporterCommitEventParams, callback: IWVReporterEvents): Unit

    abstract fun metaChanged(context: IAbilityContext, params: WVReporterMetaChangedParams, callback: IWVReporterEvents): Unit

    abstract fun reportDomLoad(context: IAbilityContext, params: WVReporterReportDomLoadParams, callback: IWVReporterEvents): Unit

    abstract fun reportError(context: IAbilityContext, params: WVReporterReportErrorParams, callback: IWVReporterEvents): Unit

    abstract fun reportPrerenderStatus(context: IAbilityContext, params: WVReporterReportPrerenderStatusParams, callback: IWVReporterEvents): Unit
}
