package com.taobao.themis.kernel.utils

import android.content.Context
import com.taobao.themis.kernel.TMSSDK
import kotlin.random.Random

/**
 * The device's place in the kernel's own experiments.
 */
object TMSABTestUtils {

    private const val SP_NAME = "themis_ab_test"
    private const val KEY_BUCKET_ID = "bucketId"
    private const val BUCKET_COUNT = 100

    /**
     * Gives the device its bucket once: a random one of BUCKET_COUNT, kept for later starts.
     */
    @JvmStatic
    fun makeBucketId(context: Context) {
        val preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        if (!preferences.contains(KEY_BUCKET_ID)) {
            preferences.edit().putInt(KEY_BUCKET_ID, Random.nextInt(BUCKET_COUNT)).apply()
        }
    }

    /**
     * The group of the experiment for this device: "exp" when the device's bucket is in expConfig,
     * "ctrl" when it is in ctrlConfig, else "default". A config lists buckets and bucket ranges,
     * e.g. "0-9,20"; an empty config holds no bucket. The defaults are used for an empty config.
     */
    @JvmStatic
    fun getExperimentGroupDetailV3(context: Context, featureName: String, defaultExpConfig: String, defaultCtrlConfig: String,
                                   expConfig: String, ctrlConfig: String, bucketName: String): ExperimentGroupDetail {
        makeBucketId(context)
        val bucketId = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(KEY_BUCKET_ID, -1)
        val groupName = when {
            inBuckets(bucketId, expConfig.ifBlank { defaultExpConfig }) -> ExperimentGroupDetail.GROUP_EXP
            inBuckets(bucketId, ctrlConfig.ifBlank { defaultCtrlConfig }) -> ExperimentGroupDetail.GROUP_CTRL
            else -> ExperimentGroupDetail.GROUP_DEFAULT
        }
        return ExperimentGroupDetail(groupName)
    }

    /** Whether mini-games keep their activity alive, by the experiment of that feature. */
    @JvmStatic
    fun enableGameKeepAlive(): Boolean {
        val context = TMSSDK.getApplicationContext() ?: return false
        return TMSABTestManager.getExperimentGroupDetail(context, TMSABTestManager.FeatureName.ENABLE_GAME_KEEP_ALIVE).isExperimentGroup
    }

    private fun inBuckets(bucketId: Int, config: String): Boolean {
        if (bucketId < 0) return false
        return config.split(",").map { it.trim() }.filter { it.isNotEmpty() }.any { item ->
            val range = item.split("-").map { it.trim().toIntOrNull() }
            when {
                range.size == 1 -> range[0] == bucketId
                range.size == 2 && range[0] != null && range[1] != null -> bucketId in range[0]!!..range[1]!!
                else -> false
            }
        }
    }
}
