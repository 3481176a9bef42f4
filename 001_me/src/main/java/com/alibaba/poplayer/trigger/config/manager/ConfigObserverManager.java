/*
 * Keeps an in-memory snapshot of configuration items, their ids and a blacklist, rebuilt on a
 * background AsyncTask from strings read through an IConfigAdapter. updateCacheConfigAsync cancels
 * any unfinished earlier task and starts a new one. That task checks a version key, reads a
 * comma-separated id list, fetches each id's content and parses it through the
 * IConfigManagerAdapter. In onPostExecute the results replace the fields as whole objects, the
 * snapshot is marked dirty and the adapter is notified. Depending on the domain, parsed items are
 * also written to the percent-enable and frequency stores.
 */
package com.alibaba.poplayer.trigger.config.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.poplayer.info.PopFrequencyInfoFileHelper;
import com.alibaba.poplayer.info.PopMiscInfoFileHelper;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.track.AppMonitorManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.Monitor;
import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Configuration change listening manager
 */
@Monitor.TargetClass
public class ConfigObserverManager<ConfigTypeItem extends BaseConfigItem> {
    /**
     * The task accepts a stored version only when it is empty or exactly "2"; any other value
     * yields an empty result.
     */
    private static final String KEY_VERSION = "poplayer_version";  // Key of the PopLayer version in the configuration

    /**
     * Holds only ids whose content parsed to a non-null item. Each completed update swaps in a new
     * set, so a caller holding an earlier reference keeps the old set.
     */
    @Monitor.TargetField(name = "config_set")
    private Set<String> mCurrentConfigSet = new HashSet<>();  // Configuration Id Collection

    @Monitor.TargetField(name = "config_items")
    private List<ConfigTypeItem> mCurrentConfigItems = new ArrayList<>();  // Configuration

    @Monitor.TargetField(name = "black_list")
    private List<String> mCurrentBlackList = new ArrayList<>();  // blacklist

    /**
     * Both keys are looked up through the adapter on every update rather than cached here.
     */
    private final String mConfigSetKey;  //  The key of the configuration id set
    private final String mBlackListKey;  // The key of the blacklist
    /**
     * Null until the first update completes, and then the version applied by the most recent
     * completed update.
     */
    private String mCurConfigVersion;
    private IConfigAdapter mConfigAdapter;
    /**
     * Volatile because it is set by the caller of updateCacheConfigAsync and cleared in
     * onPostExecute, while it may be read from other threads.
     */
    private volatile boolean mUpdatingConfig;
    private ConfigObserverManager<ConfigTypeItem>.UpdateCacheConfigTask mTask;
    private IConfigManagerAdapter<ConfigTypeItem> mConfigManagerAdapter;
    /**
     * Domain 2 also writes page frequency info and domain 3 writes view frequency info. Other
     * values only write percent-enable info.
     */
    private int mDomain;

    /**
     * Set to true by every completed update and cleared only through setIsDirty, so a consumer can
     * tell a new snapshot has arrived since it last reset the flag.
     */
    private volatile boolean mIsDirty = false;

    /**
     * @param configSetKey configuration id set key
     * @param blackListKey  blacklist key
     */
    public ConfigObserverManager(IConfigAdapter adapter, String configSetKey, String blackListKey, int domain, IConfigManagerAdapter<ConfigTypeItem> configManagerAdapter) {
        mConfigAdapter = adapter;
        mConfigSetKey = configSetKey;
        mBlackListKey = blackListKey;
        mDomain = domain;
        mConfigManagerAdapter = configManagerAdapter;
    }

    public Set<String> getCurrentConfigSet() {
        return mCurrentConfigSet;
    }

    public List<ConfigTypeItem> getCurrentConfigItems() {
        return mCurrentConfigItems;
    }

    public String getConfigSetKey() {
        return mConfigSetKey;
    }

    public List<String> getCurrentBlackList() {
        return mCurrentBlackList;
    }

    public IConfigAdapter getConfigAdapter() {
        return mConfigAdapter;
    }

    public String getCurConfigVersion() {
        return mCurConfigVersion;
    }

    /**
     * Whether the configuration is being updated
     */
    public boolean isUpdatingConfig() {
        return mUpdatingConfig;
    }

    public boolean isDirty() {
        return mIsDirty;
    }

    public void setIsDirty(boolean isDirty) {
        mIsDirty = isDirty;
    }


    /**
     * Asynchronously update configuration
     *
     * @param init whether this update is the initial one
     * @param configVersion The new configuration version; if empty, the current version is kept.
     */
    public final void updateCacheConfigAsync(boolean init, final String configVersion, final Context context) {
        // A cancelled AsyncTask does not run onPostExecute, so this flag is cleared only when the
        // replacement task finishes.
        mUpdatingConfig = true;
        if (mTask != null && AsyncTask.Status.FINISHED != mTask.getStatus()) {  // If the last asynchronous update is still running
            // Interrupts the older run if possible; it never applies its result, so a stale read
            // cannot overwrite the newer one.
            mTask.cancel(true);  // Then cancel it
        }
        mTask = new ConfigObserverManager.UpdateCacheConfigTask(context, configVersion);
        mTask.execute(init);
    }

    /**
     * Treats null, the empty string and a literal pair of double quotes (a JSON empty string) all
     * as "no value".
     */
    private static boolean isConfigStringEmpty(String configString) {
        return configString == null || "".equals(configString) || "\"\"".equals(configString);
    }

    @SuppressLint("StaticFieldLeak")
    public class UpdateCacheConfigTask extends AsyncTask<Boolean, Void, UpdateCacheConfigTaskResult> {
        private final Context mContext;
        private final String mConfigVersion;

        UpdateCacheConfigTask(Context context, String configVersion) {
            mContext = context;
            // An empty version keeps the one current when the task is built. For example, with
            // mCurConfigVersion "5" and configVersion "", items are tagged "5".
            mConfigVersion = TextUtils.isEmpty(configVersion) ? mCurConfigVersion : configVersion;
        }

        @Override
        protected UpdateCacheConfigTaskResult doInBackground(Boolean... params) {
            try {
                // params[0] is the init flag passed to execute in updateCacheConfigAsync.
                return updateCacheConfig(params[0]);
            } catch (Throwable throwable) {
                PopLayerLog.dealException("UpdateCacheConfigTask.doInBackground.fail." + throwable.toString(), throwable);
                // On any failure an empty result is returned and onPostExecute still applies it,
                // which clears the cached items, ids and blacklist.
                return new UpdateCacheConfigTaskResult();
            }
        }

        @Override
        protected void onPostExecute(UpdateCacheConfigTaskResult result) {
            try {
                // This runs on the main thread, and all fields are replaced even when the result
                // is empty.
                ConfigObserverManager.this.mIsDirty = true;
                ConfigObserverManager.this.mCurrentConfigItems = result.configs;
                ConfigObserverManager.this.mCurrentConfigSet = result.configIdSet;
                ConfigObserverManager.this.mCurrentBlackList = result.blackList;
                ConfigObserverManager.this.mCurConfigVersion = mConfigVersion;

                if (ConfigObserverManager.this.mConfigManagerAdapter != null) {
                    // The first argument 0 matches the sourceType stamped on each item in
                    // updateCacheConfig.
                    ConfigObserverManager.this.mConfigManagerAdapter.onCachedConfigChanged(0, mConfigVersion, ConfigObserverManager.this.mCurrentConfigSet);
                }

                ConfigObserverManager.this.mUpdatingConfig = false;
                // Both placeholders print the same value, because mCurConfigVersion was just
                // assigned from mConfigVersion.
                PopLayerLog.LogiTrack("configUpdate", "", "onConfigChanged configGroup=%s.configVersion=%s.", mConfigVersion, ConfigObserverManager.this.mCurConfigVersion);
            } catch (Throwable e) {
                PopLayerLog.dealException("UpdateCacheConfigTask.onPostExecute.error", e);
                ConfigObserverManager.this.mUpdatingConfig = false;
            }
        }

        private UpdateCacheConfigTaskResult updateCacheConfig(boolean init) {
            final long start = System.currentTimeMillis();
            PopLayerLog.Logi("UpdateCacheConfigTask.updateCacheConfig?init=%s.run.start", init);
            // Determine the version number
            String versionJson = ConfigObserverManager.this.mConfigAdapter.getConfigItemByKey(mContext, KEY_VERSION);
            // A missing version passes, "2" passes, and anything else such as "3" stops the update
            // before any ids are read.
            if (!TextUtils.isEmpty(versionJson) && !versionJson.equals("2")) {
                PopLayerLog.LogeTrack("configUpdate", "", "UpdateCacheConfigTask.configSet.version check fail.return.");
                return new UpdateCacheConfigTaskResult();
            }

            List<ConfigTypeItem> configs = new ArrayList<>();
            // Get the configuration set first
            String configSetJson = ConfigObserverManager.this.mConfigAdapter.getConfigItemByKey(mContext, mConfigSetKey);
            // With no id list the blacklist is not read and the cache is emptied.
            if (isConfigStringEmpty(configSetJson)) {
                PopLayerLog.LogeTrack("configUpdate", "", "UpdateCacheConfigTask.configSet.empty.return.");
                return new UpdateCacheConfigTaskResult();
            }
            PopLayerLog.Logi("UpdateCacheConfigTask.configSet.%s", configSetJson);
            //  Get the blacklist again
            String blackListJson = ConfigObserverManager.this.mConfigAdapter.getConfigItemByKey(mContext, mBlackListKey);
            // Split on commas without trimming, so "a, b" yields "a" and " b". Arrays.asList gives
            // a fixed-size list that cannot be added to.
            List<String> blackList = isConfigStringEmpty(blackListJson) ?
                    new ArrayList<String>() : Arrays.asList(blackListJson.split(","));
            PopLayerLog.Logi("UpdateCacheConfigTask.blacklist.%s", blackListJson);
            // Query each config item according to configSet

            // The format of configSetJson is: uuid, uuid...
            String[] configSet = configSetJson.split(",");
            // Duplicate ids in the list produce two parsed items but only one entry in this set.
            Set<String> configIdSet = new HashSet<>();
            ConfigTypeItem config = null;
            String content = null;
            String uuid = null;
            for (String key : configSet) {
                // The trimmed id serves both as the lookup key and as the item's indexID.
                uuid = key.trim();
                content = ConfigObserverManager.this.mConfigAdapter.getConfigItemByKey(mContext, uuid);
                PopLayerLog.Logi("UpdateCacheConfigTask.config{%s}", content);
                try {
                    // A null parse result is skipped silently. A thrown error is logged with the
                    // id and content, and the loop moves on to the next id.
                    config = mConfigManagerAdapter.parseConfig(content);
                    if (config != null) {
                        config.indexID = uuid;
                        config.configVersion = mConfigVersion;
                        config.json = content;
                        // Marks items as coming from this cached-config path; the same 0 is passed
                        // to onCachedConfigChanged.
                        config.sourceType = 0;
                        configs.add(config);
                        // Record the id of each successfully parsed configuration
                        configIdSet.add(uuid);
                    }
                } catch (Throwable throwable) {
                    PopLayerLog.dealException(
                            "UpdateCacheConfigTask.parse.error.uuid{" + uuid + "}.content{" + content + "}", throwable
                    );
                }
            }
            // Runs after the loop whether or not any item parsed. Nothing it produces is put in
            // the returned result.
            ConfigObserverManager.this.mConfigManagerAdapter.specialConfigsParse(ConfigObserverManager.this.mConfigAdapter, mContext);
            Map<String, String> dimension = new HashMap<>();
            dimension.put("namespace", ConfigObserverManager.this.mConfigSetKey);
            dimension.put("configVersion", mConfigVersion);
            Map<String, Double> metric = new HashMap<>();
            // Elapsed milliseconds since the start of this method, covering every adapter read and
            // parse.
            metric.put("configParseTime", (double) (System.currentTimeMillis() - start));
            AppMonitorManager.instance().stat("configParseTime", dimension, metric);
            // Records percent-enable info only for the items that parsed successfully.
            PopMiscInfoFileHelper.instance().putConfigPercentEnableFor(configs, mDomain, false);
            if (mDomain == 2) {
                PopFrequencyInfoFileHelper.pageInstance().putFrequencyInfos(configs, false);
            } else if (mDomain == 3) {
                PopFrequencyInfoFileHelper.viewInstance().putFrequencyInfos(configs, false);
            }
            return new UpdateCacheConfigTaskResult(configs, configIdSet, blackList);
        }
    }

    /**
     * Carries the parse output from the background thread to onPostExecute. The no-argument form
     * holds empty mutable collections, so a rejected or failed update replaces the cache with
     * nothing instead of keeping the previous data.
     */
    private final class UpdateCacheConfigTaskResult {
        private final List<ConfigTypeItem> configs;
        private final Set<String> configIdSet;
        private final List<String> blackList;

        UpdateCacheConfigTaskResult(List<ConfigTypeItem> configs, Set<String> configIdSet, List<String> blackList) {
            this.configs = configs;
            this.configIdSet = configIdSet;
            this.blackList = blackList;
        }

        UpdateCacheConfigTaskResult() {
            this.configs = new ArrayList<>();
            this.configIdSet = new HashSet<>();
            this.blackList = new ArrayList<>();
        }
    }

}
