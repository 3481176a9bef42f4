/*
 * Registers four AppMonitor statistic modules once, when the class is first loaded, and exposes
 * static methods that each commit one sample to one of those modules. Each method builds a
 * dimension value set and a measure value set, then commits them under TAG with a constant module
 * name. The dimension and measure keys a method sets must therefore match the keys registered for
 * that module in the static block. Each call sends either a count of 1 or a single score, so
 * totals come from the number of calls. Only reportPreload catches its own exceptions.
 */
package me.ele.muise.dai;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.tao.log.TLog;

import java.math.BigDecimal;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description: DAI统计上报类
 */
public class DaiReporter {
    /**
     * Serves as the group name for registration and every commit, and as the log tag, so changing
     * it moves all these statistics to a different group.
     */
    private final static String TAG = "DAIReporter";
    private final static String DAI_STAT_MODULE = "daiStat";
    private final static String PRELOAD_STAT_MODULE = "preloadStat";
    private final static String HIT_CACHE_STAT_MODULE = "hitCacheStat";
    private final static String UNICORN_LOAD_STAT_MODULE = "unicornLoadStat";

    static {
        // A failure here is only logged, so the class still loads and later commits may target
        // modules that were never registered.
        try {
            //端智能统计模块注册
            {
                DimensionSet dimensions = DimensionSet.create();
                //注册页面名称和端智能类型
                dimensions.addDimension("bizName");
                dimensions.addDimension("daiType");
                //注册端智能得分
                MeasureSet measures = MeasureSet.create();
                measures.addMeasure("daiScores");
                AppMonitor.register(TAG, DAI_STAT_MODULE, measures, dimensions, false);
            }
            //引擎预加载统计模块注册
            {
                DimensionSet dimensions = DimensionSet.create();
                //注册页面名称和预加载类型
                dimensions.addDimension("bizName");
                dimensions.addDimension("preloadType");
                //注册预加载次数
                MeasureSet measures = MeasureSet.create();
                measures.addMeasure("preloadCount");
                AppMonitor.register(TAG, PRELOAD_STAT_MODULE, measures, dimensions, false);
            }
            //预加载缓存命中情况统计模块注册
            {
                DimensionSet dimensions = DimensionSet.create();
                //注册页面名称和缓存命中情况
                dimensions.addDimension("bizName");
                dimensions.addDimension("isHitPreloadCache");
                // Hit and miss use separate dimensions and measures, and each commit fills only
                // the pair for its outcome, leaving the other pair unset.
                dimensions.addDimension("isNoHitPreloadCache");
                //注册命中次数和未命中次数
                MeasureSet measures = MeasureSet.create();
                measures.addMeasure("hitCount");
                measures.addMeasure("noHitCount");
                AppMonitor.register(TAG, HIT_CACHE_STAT_MODULE, measures, dimensions, false);
            }
            //Unicorn数据加载情况统计模块注册
            {
                DimensionSet dimensions = DimensionSet.create();
                //注册页面名称和加载情况
                dimensions.addDimension("bizName");
                dimensions.addDimension("isUnicornLoaded");
                dimensions.addDimension("isUnicornUnloaded");
                //注册Unicorn加载成功数量和失败数量
                MeasureSet measures = MeasureSet.create();
                measures.addMeasure("unicornLoadedCount");
                measures.addMeasure("unicornUnloadedCount");
                AppMonitor.register(TAG, UNICORN_LOAD_STAT_MODULE, measures, dimensions, false);
            }
        } catch (Exception e) {
            TLog.loge("MUISE", TAG, "注册DAIReporter失败， errorMsg：" + e.getMessage());
        }
    }

    /**
     * Every member is static, so no instance is ever created.
     */
    private DaiReporter() {
    }

    /**
     * 预加载时上报统计
     *
     * @param containsDai 是否包含使用端智能决策的
     * @param map         端智能决策执行结果集合
     * @param bizName     业务标识
     */
    public static void reportPreload(boolean containsDai, ConcurrentHashMap<String, Object> map, String bizName) {
        // Catching here keeps a reporting error from reaching the caller. The count commit below
        // runs first, so a failure in the score step still leaves the preload counted.
        try {
            //上报预加载数量
            {
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setValue("bizName", bizName);
                MeasureValueSet measureValueSet = MeasureValueSet.create();
                measureValueSet.setValue("preloadCount", 1);
                if (containsDai) {
                    dimensionValueSet.setValue("preloadType", "preloadEngine_dai");
                } else {
                    dimensionValueSet.setValue("preloadType", "preloadEngine");
                }
                AppMonitor.Stat.commit(TAG, PRELOAD_STAT_MODULE, dimensionValueSet, measureValueSet);
            }
            //上报端智能得分
            {
                // The map must hold a String under "type" and a BigDecimal under "scores". A
                // missing "scores" entry or a value of another type throws, and the outer catch
                // logs it.
                if (containsDai && map != null) {
                    String type = (String) map.get("type");
                    // For example, a BigDecimal of 0.85 is committed as the float 0.85 under
                    // daiScores.
                    float scores = ((BigDecimal) map.get("scores")).floatValue();
                    DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                    dimensionValueSet.setValue("bizName", bizName);
                    dimensionValueSet.setValue("daiType", type);
                    MeasureValueSet measureValueSet = MeasureValueSet.create();
                    measureValueSet.setValue("daiScores", scores);
                    AppMonitor.Stat.commit(TAG, DAI_STAT_MODULE, dimensionValueSet, measureValueSet);
                }
            }
        } catch (Exception e) {
            // Logs under "onPreCreatedInstance" rather than TAG.
            TLog.loge("MUISE", "onPreCreatedInstance", "端智能统计上报出错， errorMsg：" + e.getMessage());
        }

    }

    /**
     * 缓存命中情况上报
     *
     * @param instance Engine实例
     * @param bizName  业务标识
     */
    public static void reportHitCache(MUSInstance instance, String bizName) {
        // A missing tag counts as false. A tag holding a non-Boolean value throws
        // ClassCastException, which this method does not catch. The instance must be non-null
        // because getTag is called on it without a check.
        boolean isUseCache = instance.getTag("useCache") != null ? (boolean) instance.getTag("useCache") : false;
        // Only the keepAlive tag decides whether the dimension value gets the _dai suffix.
        boolean isUseDai = instance.getTag("keepAlive") != null ? (boolean) instance.getTag("keepAlive") : false;
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("bizName", bizName);
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        // If useCache and keepAlive are both true, the method commits hitCount 1 with
        // isHitPreloadCache "hitPreloadCache_dai". If useCache is absent and keepAlive is false,
        // it commits noHitCount 1 with isNoHitPreloadCache "noHitPreloadCache".
        if (isUseCache) {
            measureValueSet.setValue("hitCount", 1);
            if (isUseDai) {
                dimensionValueSet.setValue("isHitPreloadCache", "hitPreloadCache_dai");
            } else {
                dimensionValueSet.setValue("isHitPreloadCache", "hitPreloadCache");
            }
        } else {
            measureValueSet.setValue("noHitCount", 1);
            if (isUseDai) {
                dimensionValueSet.setValue("isNoHitPreloadCache", "noHitPreloadCache_dai");
            } else {
                dimensionValueSet.setValue("isNoHitPreloadCache", "noHitPreloadCache");
            }
        }
        AppMonitor.Stat.commit(TAG, HIT_CACHE_STAT_MODULE, dimensionValueSet, measureValueSet);
    }

    /**
     * 缓存未命中上报
     *
     * @param instance Engine实例
     * @param bizName  业务标识
     */
    public static void reportNoHitCache(MUSInstance instance, String bizName) {
        // The useCache tag is not read here, so every call counts as a miss. The committed values
        // match the miss branch of reportHitCache.
        boolean isUseDai = instance.getTag("keepAlive") != null ? (boolean) instance.getTag("keepAlive")
                : false;
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("bizName", bizName);
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        // Only the miss measure is set; hitCount stays unset in this sample.
        measureValueSet.setValue("noHitCount", 1);
        if (isUseDai) {
            dimensionValueSet.setValue("isNoHitPreloadCache", "noHitPreloadCache_dai");
        } else {
            dimensionValueSet.setValue("isNoHitPreloadCache", "noHitPreloadCache");
        }
        AppMonitor.Stat.commit(TAG, HIT_CACHE_STAT_MODULE, dimensionValueSet, measureValueSet);
    }

    /**
     * Unicorn数据加载情况上报统计
     *
     * @param isLoad      加载成功或失败
     * @param useDecision 使用端智能决策情况
     * @param bizName     业务标识
     */
    public static void reportUnicornLoad(boolean isLoad, boolean useDecision, String bizName) {
        // Depends only on its arguments and reads no instance tags. There is no try/catch here, so
        // anything thrown while building or committing reaches the caller.
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("bizName", bizName);
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        // isLoad selects the loaded or unloaded dimension and measure pair, and useDecision adds
        // the _dai suffix, giving four possible dimension values.
        if (isLoad) {
            measureValueSet.setValue("unicornLoadedCount", 1);
            if (useDecision) {
                dimensionValueSet.setValue("isUnicornLoaded", "unicornLoaded_dai");
            } else {
                dimensionValueSet.setValue("isUnicornLoaded", "unicornLoaded");
            }
        } else {
            measureValueSet.setValue("unicornUnloadedCount", 1);
            if (useDecision) {
                dimensionValueSet.setValue("isUnicornUnloaded", "unicornUnloaded_dai");
            } else {
                dimensionValueSet.setValue("isUnicornUnloaded", "unicornUnloaded");
            }
        }
        // Commits to the Unicorn module. Its keys must stay in step with the fourth registration
        // block in the static initializer.
        AppMonitor.Stat.commit(TAG, UNICORN_LOAD_STAT_MODULE, dimensionValueSet, measureValueSet);
    }

}
