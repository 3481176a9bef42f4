package com.taobao.themis.kernel.utils

import android.content.Context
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
}
