package com.taobao.themis.kernel.initializer

import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.manager.TMSAdapterManager

/**
 * Runs what a manifest registers with the kernel.
 */
object TMSInitializer {

    private const val TAG = "TMSInitializer"

    /** The program's manifest, created by name when the SDK was not initialized with one. */
    private const val MANIFEST_CLASS_NAME = "me.ele.android.themis_alsc.eleme.impl.EleTMSManifest"

    /**
     * Registers the manifest's adapters with the adapter manager.
     */
    @JvmStatic
    fun initAll(manifest: ITMSManifest) {
        TMSAdapterManager.register(manifest.getAdapters())
    }

    /**
     * Creates the program's manifest by its class name and runs it; false when the class cannot be
     * had or its registration fails.
     */
    @JvmStatic
    fun initByReflection(): Boolean {
        return try {
            val manifest = Class.forName(MANIFEST_CLASS_NAME).newInstance() as ITMSManifest
            initAll(manifest)
            true
        } catch (t: Throwable) {
            TMSLogger.e(TAG, "initByReflection failed", t)
            false
        }
    }
}
