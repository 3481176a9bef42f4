/*
 * Names the app, its id and its navigation URL for preset manifest lookups.
 */
package com.taobao.themis.kernel.metaInfo.manifest.preset

data class PresetBaseInfo (
    val name: String,
    val appId: String,
    val navigationUrl: String
) {
}
