/*
 * Lets any TMSMetaInfoWrapper read manifest, app id, pages and offline resource config directly,
 * each returning null unless its extension is a ManifestMetaInfoExtension.
 */
package com.taobao.themis.uniapp.metaInfo

import com.taobao.themis.kernel.metaInfo.TMSMetaInfoWrapper
import com.taobao.themis.kernel.metaInfo.manifest.AppManifest

val TMSMetaInfoWrapper.manifest: AppManifest?
    get() = (extension as? ManifestMetaInfoExtension)?.getManifest()

val TMSMetaInfoWrapper.uniAppId: String?
    get() = (extension as? ManifestMetaInfoExtension)?.uniAppId

val TMSMetaInfoWrapper.manifestPages: List<AppManifest.Page>?
    get() = (extension as? ManifestMetaInfoExtension)?.manifestPages

val TMSMetaInfoWrapper.offlineResourceConfig: AppManifest.OfflineResource?
    get() = (extension as? ManifestMetaInfoExtension)?.offlineResourceConfig
