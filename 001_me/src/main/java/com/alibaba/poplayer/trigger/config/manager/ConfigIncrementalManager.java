/*
 * Keeps the incrementally delivered config items for one namespace and domain as a list of items
 * plus a set of their indexID values, and keeps the two in step. Two AsyncTask subclasses do the
 * work: InitConfigsTask parses a batch of raw config strings, and UpdateIncrementalConfigDataTask
 * parses a JSON insert or delete action. Both change the shared list and set on the background
 * thread, mark the manager dirty and write the result through the file helpers. Then, on the main
 * thread, they report the current indexID set to the adapter and clear their running flag.
 */
package com.alibaba.poplayer.trigger.config.manager;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.info.PopFrequencyInfoFileHelper;
import com.alibaba.poplayer.info.PopIncrementalConfigsFileHelper;
import com.alibaba.poplayer.info.PopMiscInfoFileHelper;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.CommonConfigRule;
import com.alibaba.poplayer.trigger.config.model.ConfigDeleteActionData;
import com.alibaba.poplayer.trigger.config.model.ConfigInsertActionData;
import com.alibaba.poplayer.utils.Monitor;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 管理config的增量更新
 * NOTE 所有方法除了ConfigAsync结尾以外，都在caller线程执行
 */
@Monitor.TargetClass
public class ConfigIncrementalManager<ConfigTypeItem extends BaseConfigItem> {
    /**
     * When AndroidInstantRuntime.support reports that this field handles a method id, the method
     * passes its arguments to $ipChange.ipc$dispatch and skips its own body; otherwise the body
     * below runs.
     */
    private static transient IpChange $ipChange = null;

    /**
     * Holds the indexID of each item in mCurrentConfigItems, so addCacheConfigSync can test
     * membership without scanning the list; it is extended after each add and rebuilt from the
     * list after a partial delete.
     */
    @Monitor.TargetField(name = "incremental_config_set")
    private Set<String> mCurrentConfigSet = new HashSet();
    /**
     * Current items; both tasks write it from their background threads, and callers read it
     * through getCurrentConfigItems.
     */
    @Monitor.TargetField(name = "incremental_config_items")
    private List<ConfigTypeItem> mCurrentConfigItems = new ArrayList();
    /**
     * Parses raw config strings and receives the change callback after each task.
     */
    private IConfigManagerAdapter<ConfigTypeItem> mConfigManagerAdapter;
    /**
     * Update actions are applied only when their "namespace" field equals this key.
     */
    private final String mConfigNamespaceKey;
    /**
     * Chooses where frequency info is written: 2 uses the page helper, 3 uses the view helper, and
     * any other value uses neither; it is also passed to the misc and incremental-config helpers.
     */
    private int mDomain;
    /**
     * Set in initCacheConfigAsync and cleared in InitConfigsTask.onPostExecute after the adapter
     * callback returns.
     */
    private boolean mIsInitConfigTaskUpdating = false;
    private boolean mIsUpdateTaskUpdating = false;
    private ConfigIncrementalManager<ConfigTypeItem>.InitConfigsTask mInitConfigTask;
    /**
     * Volatile because a task's background thread sets it to true while callers read or reset it
     * through isDirty and setIsDirty.
     */
    private volatile boolean mIsDirty = false;
    private ConfigIncrementalManager<ConfigTypeItem>.UpdateIncrementalConfigDataTask mUpdateTask;

    /**
     * Starts with an empty list and set; nothing is loaded until one of the async methods runs.
     */
    public ConfigIncrementalManager(String configNamespaceKey, int domain, IConfigManagerAdapter<ConfigTypeItem> configManagerAdapter) {
        this.mConfigNamespaceKey = configNamespaceKey;
        this.mConfigManagerAdapter = configManagerAdapter;
        this.mDomain = domain;
    }

    /**
     * Returns the live list, not a copy, so the caller sees later changes made by the tasks.
     */
    public List<ConfigTypeItem> getCurrentConfigItems() {
        if (AndroidInstantRuntime.support($ipChange, "153604")) {
            return (List) $ipChange.ipc$dispatch("153604", new Object[]{this});
        }
        return this.mCurrentConfigItems;
    }

    /**
     * Returns the live set, which is the same object passed to the adapter's change callback.
     */
    public Set<String> getCurrentConfigSet() {
        if (AndroidInstantRuntime.support($ipChange, "153606")) {
            return (Set) $ipChange.ipc$dispatch("153606", new Object[]{this});
        }
        return this.mCurrentConfigSet;
    }

    /**
     * True from the moment either async method starts its task until that task's onPostExecute has
     * notified the adapter.
     */
    public boolean isUpdatingConfig() {
        return AndroidInstantRuntime.support($ipChange, "153620") ? ((Boolean) $ipChange.ipc$dispatch("153620", new Object[]{this})).booleanValue() : this.mIsUpdateTaskUpdating || this.mIsInitConfigTaskUpdating;
    }

    public boolean isDirty() {
        return AndroidInstantRuntime.support($ipChange, "153617") ? ((Boolean) $ipChange.ipc$dispatch("153617", new Object[]{this})).booleanValue() : this.mIsDirty;
    }

    /**
     * Lets a caller reset the flag once it has handled a change; both sync methods set it back to
     * true on every applied change.
     */
    public void setIsDirty(boolean isDirty) {
        if (AndroidInstantRuntime.support($ipChange, "153623")) {
            $ipChange.ipc$dispatch("153623", new Object[]{this, Boolean.valueOf(isDirty)});
            return;
        }
        this.mIsDirty = isDirty;
    }


    /**
     * Merges parsed items into the cache. An item whose indexID is already cached replaces the
     * first cached item with that indexID, and any other item is appended; then the whole current
     * list is persisted, not just the new items.
     */
    private void addCacheConfigSync(List<ConfigTypeItem> list) {
        if (AndroidInstantRuntime.support($ipChange, "153557")) {
            $ipChange.ipc$dispatch("153557", new Object[]{this, list});
        } else if (list != null) {
            try {
                for (ConfigTypeItem configItem : list) {
                    if (configItem != null) {
                        // replace the first cached item with the same indexID
                        if (this.mCurrentConfigSet.contains(configItem.indexID)) {
                            // Linear scan; the break stops after the first match, so each incoming
                            // item removes at most one older copy.
                            Iterator<ConfigTypeItem> it = this.mCurrentConfigItems.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    if (it.next().indexID.equals(configItem.indexID)) {
                                        it.remove();
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        // Items are always appended, so a replaced item moves to the end of the
                        // list instead of keeping its position.
                        this.mCurrentConfigItems.add(configItem);
                    }
                }
                // The set grows only after the whole list is merged, so two items with one indexID
                // in the same incoming list both stay. For example, with [a(id 7), b(id 7)] and 7
                // not yet cached, neither item triggers the removal scan, and the list gains both.
                for (ConfigTypeItem configItem : list) {
                    if (configItem != null) {
                        this.mCurrentConfigSet.add(configItem.indexID);
                    }
                }
                // Memory is updated before persistence. If a helper below throws, the error is
                // logged, but the in-memory changes and the dirty flag remain.
                this.mIsDirty = true;
                PopMiscInfoFileHelper.instance().putConfigPercentEnableFor(this.mCurrentConfigItems, this.mDomain, true);
                int domain = this.mDomain;
                if (domain == 2) {
                    PopFrequencyInfoFileHelper.pageInstance().putFrequencyInfos(this.mCurrentConfigItems, true);
                } else if (domain == 3) {
                    PopFrequencyInfoFileHelper.viewInstance().putFrequencyInfos(this.mCurrentConfigItems, true);
                }
                PopIncrementalConfigsFileHelper.instance().putIncrementalConfigs(this.mDomain, this.mCurrentConfigItems);
            } catch (Throwable e) {
                PopLayerLog.dealException("ConfigIncrementalManager.addCacheConfigSync.error.", e);
            }
        }
    }

    /**
     * Applies a delete action. Delete-all empties both the list and the set. Otherwise, items are
     * removed by bizType, then by indexID, then by uuid, and each pass runs only when its list is
     * non-null and non-empty. An item removed in an earlier pass is not seen by the later ones.
     */
    private void deleteCacheConfigSync(ConfigDeleteActionData configDeleteActionData) {
        if (AndroidInstantRuntime.support($ipChange, "153578")) {
            $ipChange.ipc$dispatch("153578", new Object[]{this, configDeleteActionData});
        } else if (configDeleteActionData != null) {
            try {
                if (configDeleteActionData.isDeleteAll()) {
                    this.mCurrentConfigSet.clear();
                    this.mCurrentConfigItems.clear();
                } else {
                    // Example: with cached A(bizType "x", indexID "1") and B(bizType "y", indexID
                    // "2") and bizTypes ["x"], this pass removes A, and the set is rebuilt as
                    // {"2"}.
                    if (configDeleteActionData.getBizTypes() != null && !configDeleteActionData.getBizTypes().isEmpty()) {
                        Iterator<ConfigTypeItem> bizIterator = this.mCurrentConfigItems.iterator();
                        while (bizIterator.hasNext()) {
                            ConfigTypeItem item = bizIterator.next();
                            if (item != null) {
                                for (String bizType : configDeleteActionData.getBizTypes()) {
                                    if (item.bizType.equals(bizType)) {
                                        bizIterator.remove();
                                    }
                                }
                            }
                        }
                    }
                    if (configDeleteActionData.getIndexIDs() != null && !configDeleteActionData.getIndexIDs().isEmpty()) {
                        Iterator<ConfigTypeItem> indexIterator = this.mCurrentConfigItems.iterator();
                        while (indexIterator.hasNext()) {
                            ConfigTypeItem item = indexIterator.next();
                            if (item != null) {
                                for (String indexID : configDeleteActionData.getIndexIDs()) {
                                    if (item.indexID.equals(indexID)) {
                                        indexIterator.remove();
                                    }
                                }
                            }
                        }
                    }
                    if (configDeleteActionData.getUuids() != null && !configDeleteActionData.getUuids().isEmpty()) {
                        Iterator<ConfigTypeItem> uuidIterator = this.mCurrentConfigItems.iterator();
                        while (uuidIterator.hasNext()) {
                            ConfigTypeItem item = uuidIterator.next();
                            if (item != null) {
                                for (String uuid : configDeleteActionData.getUuids()) {
                                    if (item.uuid.equals(uuid)) {
                                        uuidIterator.remove();
                                    }
                                }
                            }
                        }
                    }
                    // rebuild the indexID set from the remaining items
                    this.mCurrentConfigSet.clear();
                    for (ConfigTypeItem configItem : this.mCurrentConfigItems) {
                        this.mCurrentConfigSet.add(configItem.indexID);
                    }
                }
                // Reached on both branches, so even a delete that matched nothing marks the cache
                // dirty and rewrites the persisted state.
                this.mIsDirty = true;
                PopMiscInfoFileHelper.instance().putConfigPercentEnableFor(this.mCurrentConfigItems, this.mDomain, true);
                int domain = this.mDomain;
                if (domain == 2) {
                    PopFrequencyInfoFileHelper.pageInstance().putFrequencyInfos(this.mCurrentConfigItems, true);
                } else if (domain == 3) {
                    PopFrequencyInfoFileHelper.viewInstance().putFrequencyInfos(this.mCurrentConfigItems, true);
                }
                PopIncrementalConfigsFileHelper.instance().putIncrementalConfigs(this.mDomain, this.mCurrentConfigItems);
            } catch (Throwable e) {
                PopLayerLog.dealException("ConfigIncrementalManager.deleteCacheConfigSync.error.", e);
            }
        }
    }

    /**
     * Each call starts a new background task and replaces mUpdateTask. A null actionData is not
     * rejected here; doInBackground logs and ignores it, and the adapter is still notified
     * afterwards.
     */
    public final void updateCacheConfigAsync(JSONObject actionData) {
        if (AndroidInstantRuntime.support($ipChange, "153633")) {
            $ipChange.ipc$dispatch("153633", new Object[]{this, actionData});
            return;
        }
        this.mIsUpdateTaskUpdating = true;
        this.mUpdateTask = new UpdateIncrementalConfigDataTask();
        this.mUpdateTask.execute(new JSONObject[]{actionData});
    }

    /**
     * A null collection starts no task and leaves the init flag false; otherwise the strings are
     * copied into an array for AsyncTask.execute.
     */
    public final void initCacheConfigAsync(Collection<String> collection) {
        if (AndroidInstantRuntime.support($ipChange, "153611")) {
            $ipChange.ipc$dispatch("153611", new Object[]{this, collection});
        } else if (collection != null) {
            this.mIsInitConfigTaskUpdating = true;
            this.mInitConfigTask = new InitConfigsTask();
            this.mInitConfigTask.execute(collection.toArray(new String[collection.size()]));
        }
    }


    /**
     * An inner, non-static task, so it reaches the manager's private fields and sync methods
     * directly.
     */
    @SuppressLint({"StaticFieldLeak"})
    public class UpdateIncrementalConfigDataTask extends AsyncTask<JSONObject, Void, Void> {
        private static transient IpChange $ipChange;

        UpdateIncrementalConfigDataTask() {
        }

        // Validates the action, then applies it. "insert" parses each config string through the
        // adapter and merges the parsed items, and "delete" converts the JSON to
        // ConfigDeleteActionData and removes matches; any other action value changes nothing.
        // Every path returns null.
        @Override
        protected Void doInBackground(JSONObject... actionDatas) {
            String message;
            if (AndroidInstantRuntime.support($ipChange, "153763")) {
                return (Void) $ipChange.ipc$dispatch("153763", new Object[]{this, actionDatas});
            }
            try {
                JSONObject actionData = actionDatas[0];
                List arrayList = new ArrayList();
                // If any of the three fields is missing, the task logs and returns before changing
                // anything, but onPostExecute still runs.
                if (actionData == null || actionData.getString("namespace") == null || actionData.getString("action") == null) {
                    PopLayerLog.Loge("configActionData == null || configActionData.getString(\"namespace\") == null || configActionData.getString(\"action\") == null");
                    return null;
                } else if (!actionData.getString("namespace").equals(ConfigIncrementalManager.this.mConfigNamespaceKey)) {
                    return null;
                } else {
                    if (actionData.getString("action").equals("insert")) {
                        // fastjson maps the action JSON onto the insert model, whose configs hold
                        // raw config strings.
                        ConfigInsertActionData configInsertActionData = (ConfigInsertActionData) actionData.toJavaObject(ConfigInsertActionData.class);
                        if (configInsertActionData == null) {
                            return null;
                        }
                        for (String config : configInsertActionData.getConfigs()) {
                            // Each config has its own try, so a string that fails to parse is
                            // logged with its text and skipped while the rest are still added.
                            try {
                                BaseConfigItem parseConfig = ConfigIncrementalManager.this.mConfigManagerAdapter.parseConfig(config);
                                if (parseConfig != null) {
                                    // The raw string is kept on the item, which is tagged with
                                    // sourceType 1, the same tagging the init task uses.
                                    parseConfig.json = config;
                                    parseConfig.sourceType = 1;
                                    arrayList.add(parseConfig);
                                }
                            } catch (Throwable e) {
                                message = "UpdateIncrementalConfigDataTask.parse.error.config::{" + config + "}.}";
                                PopLayerLog.dealException(message, e);
                            }
                        }
                        // Unlike the init task, this path does not filter inserted items by time
                        // validity or popup count.
                        ConfigIncrementalManager.this.addCacheConfigSync(arrayList);
                    } else if (actionData.getString("action").equals("delete")) {
                        ConfigDeleteActionData configDeleteActionData = (ConfigDeleteActionData) actionData.toJavaObject(ConfigDeleteActionData.class);
                        ConfigIncrementalManager.this.deleteCacheConfigSync(configDeleteActionData);
                    }
                    return null;
                }
            } catch (Throwable e) {
                PopLayerLog.dealException("UpdateIncrementalConfigDataTask.doInBackground.error.", e);
            }
            return null;
        }

        // Runs on the main thread after doInBackground, whether or not anything changed. It passes
        // the live indexID set to the adapter, and clears the update flag only if that callback
        // did not throw.
        @Override
        protected void onPostExecute(Void result) {
            if (AndroidInstantRuntime.support($ipChange, "153772")) {
                $ipChange.ipc$dispatch("153772", new Object[]{this, result});
                return;
            }
            try {
                super.onPostExecute(result);
                ConfigIncrementalManager.this.mConfigManagerAdapter.onCachedConfigChanged(1, "", ConfigIncrementalManager.this.mCurrentConfigSet);
                ConfigIncrementalManager.this.mIsUpdateTaskUpdating = false;
            } catch (Throwable e) {
                PopLayerLog.dealException("UpdateIncrementalConfigDataTask.onPostExecute.error.", e);
            }
        }
    }

    /**
     * Loads an initial batch of config strings in the background and returns the items it
     * accepted.
     */
    @SuppressLint({"StaticFieldLeak"})
    public class InitConfigsTask extends AsyncTask<String, Void, List<ConfigTypeItem>> {
        private static transient IpChange $ipChange;

        InitConfigsTask() {
        }

        // Each string is parsed through the adapter and tagged like inserted configs. It is kept
        // only if both CommonConfigRule.checkIsTimeValid and popupCountCheck pass, and the
        // accepted items are merged with addCacheConfigSync on this background thread. Null is
        // returned only when configs is null or an error escapes the loop.
        @Override
        protected List<ConfigTypeItem> doInBackground(String... configs) {
            if (AndroidInstantRuntime.support($ipChange, "153688")) {
                return (List) $ipChange.ipc$dispatch("153688", new Object[]{this, configs});
            }
            try {
                ArrayList arrayList = new ArrayList();
                if (configs != null) {
                    for (String config : configs) {
                        try {
                            BaseConfigItem parseConfig = ConfigIncrementalManager.this.mConfigManagerAdapter.parseConfig(config);
                            if (parseConfig != null) {
                                parseConfig.json = config;
                                parseConfig.sourceType = 1;
                                if (CommonConfigRule.checkIsTimeValid(parseConfig) && CommonConfigRule.popupCountCheck(parseConfig)) {
                                    arrayList.add(parseConfig);
                                }
                            }
                        } catch (Throwable e) {
                            String message = "InitConfigsTask.parse.error.config::{" + config + "}.}";
                            PopLayerLog.dealException(message, e);
                        }
                    }
                    ConfigIncrementalManager.this.addCacheConfigSync(arrayList);
                    return arrayList;
                }
            } catch (Throwable e) {
                PopLayerLog.dealException("InitConfigsTask.doInBackground.error.", e);
            }
            return null;
        }

        // The returned list is used only in the superclass call. The adapter receives the full
        // current indexID set, and then the init flag is cleared.
        @Override
        protected void onPostExecute(List<ConfigTypeItem> list) {
            if (AndroidInstantRuntime.support($ipChange, "153702")) {
                $ipChange.ipc$dispatch("153702", new Object[]{this, list});
                return;
            }
            try {
                super.onPostExecute(list);
                ConfigIncrementalManager.this.mConfigManagerAdapter.onCachedConfigChanged(1, "", ConfigIncrementalManager.this.mCurrentConfigSet);
                ConfigIncrementalManager.this.mIsInitConfigTaskUpdating = false;
            } catch (Throwable e) {
                PopLayerLog.dealException("InitConfigsTask.onPostExecute.error.", e);
            }
        }
    }
}
