package me.ele.pkg_sdk.config;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The SDK's switches as PkgSdkManager hands them out: the ManifestConfig switches plus the names
 * the prefetch, cache and download code reads them by. ConfigStoreBase answers all of them from
 * one string lookup, getConfig13, which the host supplies; Defaults answers every key unset, so
 * each switch takes its default.
 */
public interface PrefetchConfigStore extends ManifestConfig {

    String KEY_DISABLE_APP_LAUNCH_PREFETCH = "disable_appLaunch_prefetch";
    String KEY_DATA_PREFETCH_BLACK_LIST = "data_prefetch_black_list";
    String KEY_LAUNCH_BLACK_LIST = "launch_black_list";

    void reload();

    boolean getBoolean(String key, boolean defaultValue);

    String getConfig(String key);

    String getString(String key);

    String getStringConfig(String key);

    boolean isExcludedUri(Uri uri);

    Long getCacheMaxAge(Uri uri);

    boolean isLaunchPrefetchDisabled(boolean defaultValue);

    boolean isOfflineEnabled();

    boolean isOfflineManifestEnabled();

    boolean isPreDownloadResourceInFullOfflineEnabled();

    boolean isManifestPrefetchConfigEnabled();

    String getManifestPrefetchConfig();

    long getManifestDefaultMaxAge();

    boolean isResPlatformEnabled(String url);

    String getLaunchBlackList();

    boolean isDataPrefetchEnabled(String manifestUrl);

    boolean isDownloadEnabled(String manifestUrl);

    boolean isResourceCacheEnabled();

    long getUpdateAge(String url);

    String getResourcePkgIds();

    boolean isAsyncDownloadEnabled(String url);

    boolean isClearOldVersionEnabled();

    int getRepeatReportSampleThreshold();

    int getRepeatThreshold();

    boolean isRepeatControlEnabled();

    String[] getCustomDomains();

    boolean isPatchEnabled(String url);

    /**
     * Reads every switch through getConfig13. A key the host does not know comes back null, and
     * the switch then takes its default.
     */
    abstract class ConfigStoreBase extends ManifestConfigImpl implements PrefetchConfigStore {

        public abstract String getConfig13(String key);

        @Override
        public String getConfigValue(String key) {
            return getConfig13(key);
        }

        @Override
        public void reload() {
            onConfigChanged();
        }

        @Override
        public boolean getBoolean(String key, boolean defaultValue) {
            return getBooleanConfig(key, defaultValue);
        }

        @Override
        public String getConfig(String key) {
            return getConfigValue(key);
        }

        @Override
        public String getString(String key) {
            return getConfigValue(key);
        }

        @Override
        public String getStringConfig(String key) {
            return getConfigValue(key);
        }

        @Override
        public boolean isExcludedUri(Uri uri) {
            return isManifestCacheDisabled(uri);
        }

        @Override
        public Long getCacheMaxAge(Uri uri) {
            return getManifestCacheOverrideMaxAge(uri);
        }

        @Override
        public boolean isLaunchPrefetchDisabled(boolean defaultValue) {
            return getBooleanConfig(KEY_DISABLE_APP_LAUNCH_PREFETCH, defaultValue);
        }

        @Override
        public boolean isOfflineEnabled() {
            return isRscOfflineEnabled();
        }

        @Override
        public boolean isOfflineManifestEnabled() {
            return isRscOfflineEnabled();
        }

        @Override
        public boolean isPreDownloadResourceInFullOfflineEnabled() {
            return isOfflineResourceV2Enabled();
        }

        @Override
        public boolean isManifestPrefetchConfigEnabled() {
            return isManifestPresetEnabled();
        }

        @Override
        public String getManifestPrefetchConfig() {
            return getManifestPrefetches();
        }

        @Override
        public long getManifestDefaultMaxAge() {
            return (long) getDefaultManifestPrefetchMaxAge();
        }

        @Override
        public boolean isResPlatformEnabled(String url) {
            return isRegisteredManifest(url);
        }

        @Override
        public String getLaunchBlackList() {
            return getConfigValue(KEY_LAUNCH_BLACK_LIST);
        }

        /**
         * On unless data prefetches are switched off, or the url contains one of the comma
         * separated entries of the data prefetch black list.
         */
        @Override
        public boolean isDataPrefetchEnabled(String manifestUrl) {
            if (!isDataPrefetchesEnabled()) {
                return false;
            }
            String blackList = getConfigValue(KEY_DATA_PREFETCH_BLACK_LIST);
            if (TextUtils.isEmpty(blackList) || TextUtils.isEmpty(manifestUrl)) {
                return true;
            }
            for (String entry : blackList.split(",")) {
                if (!TextUtils.isEmpty(entry) && manifestUrl.contains(entry)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isDownloadEnabled(String manifestUrl) {
            return isEntranceManifestEnabled()
                    && !isEntranceManifestBlocked(manifestUrl == null ? null : Uri.parse(manifestUrl));
        }

        @Override
        public boolean isResourceCacheEnabled() {
            return isUseResourceCacheEnabled();
        }

        @Override
        public long getUpdateAge(String url) {
            return getManifestCacheUpdateAge(url);
        }

        @Override
        public String getResourcePkgIds() {
            return getConfigValue(ConfigKeys.REGISTERED_MANIFESTS);
        }

        @Override
        public boolean isAsyncDownloadEnabled(String url) {
            return isRscAsyncDownloadEnabled();
        }

        @Override
        public boolean isClearOldVersionEnabled() {
            return isAutoDeleteOldResEnabled();
        }

        @Override
        public int getRepeatReportSampleThreshold() {
            return getRscAsyncReportSamplingRate();
        }

        @Override
        public int getRepeatThreshold() {
            return getRscAsyncQueueThreshold();
        }

        @Override
        public boolean isRepeatControlEnabled() {
            return isRscAsyncDownloadQueueEnabled();
        }

        @Override
        public String[] getCustomDomains() {
            return getMtopHosts();
        }

        @Override
        public boolean isPatchEnabled(String url) {
            return isDownloadWithPatchEnabled(url);
        }
    }

    /**
     * The store used before the host gives one to PkgSdkManager.setup.
     */
    final class Defaults extends ConfigStoreBase {

        private static final Defaults DEFAULT = new Defaults();

        private Defaults() {
        }

        public static PrefetchConfigStore getDefault() {
            return DEFAULT;
        }

        @Override
        public String getConfig13(String key) {
            return null;
        }
    }
}
