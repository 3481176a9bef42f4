/*
 * Adapts the platform's A/B test interface. Experiments by module are activated through UTABTest,
 * while switch lookups always yield null and every feature reads as closed.
 */
package me.ele.android.themis_alsc.eleme.abtest

import android.content.Context
import com.alibaba.ut.abtest.UTABTest
import com.alibaba.ut.abtest.VariationSet
import com.taobao.tao.log.TLog
import com.taobao.themis.kernel.adapter.IABTestAdapter

class AbTestAdapter : IABTestAdapter{
    init {
        // Any Throwable from the log call is caught and printed, so logging cannot stop the
        // adapter from being created.
        try {
            TLog.logi("Themis", "ABTestAdapter", "eleme constructor call");
        } catch (e: Throwable) {
            e.printStackTrace();
        }
    }

    override fun getExperimentByModule(component: String, module: String): VariationSet? {
        return UTABTest.activate(component, module)
    }

    override fun getExperimentBySwitch(
        context: Context,
        switchName: String
    ): VariationSet? {
        return null
    }

    override fun isFeatureOpened(context: Context, featureName: String): Boolean {
        return false
    }
}
