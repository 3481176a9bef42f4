/*
 * Asks each preset provider, in list order, for a manifest for the given base info and returns the
 * first non-null one, marked as a preset, or null if none is found.
 */
package com.taobao.themis.kernel.metaInfo.manifest.preset

import com.taobao.themis.kernel.metaInfo.manifest.AppManifest

object ManifestPresetManager : IPresetProvider {

    private val presetProviders = listOf<IPresetProvider>(
        ActManifestPreset
    )

    override fun getManifestPreset(baseInfo: PresetBaseInfo): AppManifest? {
        for (provider in presetProviders) {
            // a failing provider is skipped
            val manifest = try {
                provider.getManifestPreset(baseInfo)
            } catch (e: Throwable) {
                null
            }
            manifest?.let {
                // Only the first non-null manifest is flagged and returned, so later providers are
                // not queried.
                it.preset = true
                return it
            }
        }
        return null
    }

}
