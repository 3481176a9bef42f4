/*
 * Registers and commits AppMonitor statistics through two static calls that share one module-name
 * rule: in a debuggable build the module gets a ".dbg" suffix, which keeps debug data apart from
 * release data. Any Throwable from the monitoring library is caught and written as a warning to
 * the app logger instead of reaching the caller.
 */
package me.ele.epay.xele.reporting;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import me.ele.base.BaseApplication;
import me.ele.epay.build.BuildVariant;
import me.ele.epay.xele.logging.XEleLogger;

/**
 * 统计监控.
 */
public class AppMonitorReporter {

    /**
     * 标记.
     */
    private static final String TAG = "Am";

    private AppMonitorReporter() {
        // Static-only holder; even a reflective instantiation fails with this exception.
        throw new UnsupportedOperationException("Am");
    }

    /**
     * 注册统计指标.
     *
     * @param module      模块名称
     * @param monitorName 监控名称
     * @param dimensions  维度数据
     * @param measures    统计字段
     */
    public static void registerMetric(@NonNull String module, @NonNull String monitorName,
                                      @NonNull DimensionSet dimensions, @NonNull MeasureSet measures) {
        try {
            // AppMonitor.register takes measures before dimensions, the reverse of this method's
            // parameter order.
            AppMonitor.register(resolveMonitorName(module), monitorName, measures, dimensions);
        } catch (Throwable t) {
            // Catching Throwable keeps metric failures, Errors included, from breaking the calling
            // flow.
            logError("---[register]---error---" + t);
        }
    }

    /**
     * 提交统计指标.
     *
     * @param module      模块名称
     * @param monitorName 监控名称
     * @param dimensions  维度数据
     * @param measures    统计字段
     */
    public static void commitStat(@NonNull String module, @NonNull String monitorName,
                                  @NonNull DimensionValueSet dimensions, @NonNull MeasureValueSet measures) {
        try {
            AppMonitor.Stat.commit(resolveMonitorName(module), monitorName, dimensions, measures);
        } catch (Throwable t) {
            logError("---[commit]---error---" + t);
        }
    }

    /**
     * 解析监控名称
     *
     * @param module 模块名称
     * @return {string}-在开发阶段会添加".dbg"后缀，线上不会有此后缀
     */
    @NonNull
    private static String resolveMonitorName(@NonNull String module) {
        // For module "pay", a debuggable build yields "pay.dbg" and a release build yields "pay".
        return BuildVariant.isDebuggable(BaseApplication.get()) ? (module + ".dbg") : module;
    }

    /**
     * 记录错误信息.
     *
     * @param text 信息
     */
    private static void logError(@NonNull String text) {
        XEleLogger.getLogger().warn(TAG, text);
    }

}
