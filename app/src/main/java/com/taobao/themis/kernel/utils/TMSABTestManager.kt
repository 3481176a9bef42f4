/*
 * Resolves the A/B experiment group for each feature and keeps it in a store keyed by the
 * feature's name string. getExperimentGroupDetail computes a detail through TMSABTestUtils on the
 * first request for a name and returns the stored one afterwards. getAllExperimentGroup exports a
 * name-to-group snapshot of what has been resolved so far. clearAllExperiment empties the store,
 * so the next request recomputes.
 */
package com.taobao.themis.kernel.utils

import android.content.Context
import android.os.Build
import java.util.concurrent.ConcurrentHashMap

object TMSABTestManager {

    /**
     * 存储实验分组-维护一份全局缓存
     */
    private val sExperimentGroupDetailMap: MutableMap<String, ExperimentGroupDetail> = ConcurrentHashMap()

    @JvmStatic
    fun getAllExperimentGroup(): Map<String, String> {
        // Copies into a fresh map so callers get a snapshot that later stores or clears do not
        // change; the size is only a capacity hint.
        val result : MutableMap<String, String> = LinkedHashMap(sExperimentGroupDetailMap.count())
        sExperimentGroupDetailMap.forEach { (key, value) ->
            result[key] = value.groupName
        }
        return result
    }

    /**
     * The config defaults are read on every call, even on a cache hit, but only the first call for
     * a name uses them. For FeatureName("enableWebLaunchNG") they come from keys
     * "enableWebLaunchNG_EXP" and "enableWebLaunchNG_CTRL" in "themis_common_config". Later calls
     * with other configs or another bucketName get the stored result until clearAllExperiment
     * runs.
     */
    @JvmStatic
    fun getExperimentGroupDetail(context: Context, featureName: FeatureName, defaultExpConfig: String = "", defaultCtrlConfig: String = "",
                                 expConfig: String = TMSConfigUtils.getStringConfigLocal("themis_common_config", "${featureName.name}_EXP", defaultExpConfig),
                                 ctrlConfig: String = TMSConfigUtils.getStringConfigLocal("themis_common_config", "${featureName.name}_CTRL", defaultCtrlConfig),
                                 bucketName: String = featureName.name): ExperimentGroupDetail {
        // ConcurrentHashMap.computeIfAbsent needs API 24 (N), so older devices check and store in
        // two separate steps; if two threads both miss, both compute and the later put is what
        // stays stored.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            var result = sExperimentGroupDetailMap[featureName.name]
            if (result == null) {
                result = TMSABTestUtils.getExperimentGroupDetailV3(context, featureName.name, defaultExpConfig, defaultCtrlConfig, expConfig, ctrlConfig, bucketName)
                sExperimentGroupDetailMap[featureName.name] = result
            }
            result
        } else {
            // The mapping function runs at most once per key, and other threads asking for the
            // same name wait for its result.
            sExperimentGroupDetailMap.computeIfAbsent(featureName.name) {
                TMSABTestUtils.getExperimentGroupDetailV3(context, featureName.name, defaultExpConfig, defaultCtrlConfig, expConfig, ctrlConfig, bucketName)
            }
        }
    }

    @JvmStatic
    fun clearAllExperiment() {
        sExperimentGroupDetailMap.clear()
    }

    /**
     * Inline wrapper over a string whose name serves as the cache key, the config key prefix and
     * the default bucket name, so the same case-sensitive text must be used for all three.
     */
    @JvmInline
    value class FeatureName(val name: String) {
        companion object {
            val PRE_REQUEST_WEEX_JS_BUNDLE = FeatureName("preRequestWeexJsBundle")
            val ENABLE_API_PRE_EXECUTE_FEATURE = FeatureName("enableAPIPreExecuteFeature")

            // 小游戏 Web 开启启动优化能力
            val WEB_GAME_LAUNCH_OPT = FeatureName("WebGameLaunchOpt")

            // 小游戏开启 keep alive
            val ENABLE_GAME_KEEP_ALIVE = FeatureName("enableGameKeepAlive")

            // 开启 Weex 单页面 launch NG
            val ENABLE_WEEX_SINGLE_PAGE_LAUNCH_NG = FeatureName("EnableTMSLaunchNGV2")

            // 优化 titleBar 位置
            val ENABLE_OPT_TITLE_BAR_POSITION = FeatureName("enableOptTitleBarPositionV2")

            // 开启 Weex mega worker 线程优化
            val ENABLE_WEEX_MEGA_WORKER_THREAD_OPT = FeatureName("enableWeexMegaWorkerThreadOpt")

            // 开启 weex embed launch NG
            val ENABLE_WEEX_EMBED_LAUNCH_NG = FeatureName("enableWeexEmbedLaunchNG")

            // 开启 web embed launch NG
            val ENABLE_WEB_EMBED_LAUNCH_NG = FeatureName("enableWebEmbedLaunchNG")

            // 开启 uniapp embed launch NG
            val ENABLE_UNI_APP_EMBED_LAUNCH_NG = FeatureName("enableUniAppEmbedLaunchNG")

            // 开启 uniapp 单页面 launch NG
            val ENABLE_UNI_APP_LAUNCH_NG = FeatureName("enableUniAppLaunchNGV2")

            // 开启 web 单页面 launch NG
            val ENABLE_WEB_LAUNCH_NG = FeatureName("enableWebLaunchNG")
        }
    }
}
