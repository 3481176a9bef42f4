/*
 * Stores and checks how often configured popups may show, keeping one record set per domain in its
 * own file: domain 2 writes "poplayer_frequency_page" and domain 3 writes
 * "poplayer_frequency_view". Callers get one of the two shared instances from pageInstance or
 * viewInstance. Each check, update or read takes the config item's indexID, start time and freq
 * settings, plus PopLayer's app and current timestamp, and passes them to the inherited
 * FrequencyManager routines. The isIncremental flag switches to a separate key, so incremental and
 * non-incremental records never share counts.
 */
package com.alibaba.poplayer.info;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tbhudongbase.file.FrequencyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面或View配置的频率信息存取
 */
public class PopFrequencyInfoFileHelper<ConfigItemType extends BaseConfigItem> extends FrequencyManager {
    /**
     * Each public or private method first asks AndroidInstantRuntime whether this dispatcher
     * handles its string id; if so, the call goes through ipc$dispatch and the rest of the method
     * body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Base key for every record; getInfoKey may add a suffix to it.
     */
    private static final String CONFIG_FREQUENCY_INFO_KEY = "config_frequency_info";

    /**
     * Set only by the private constructor, so it is 2 or 3 for the two instances that exist;
     * getFileName reads it.
     */
    private int domain;

    public static PopFrequencyInfoFileHelper pageInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154145")) {
            return (PopFrequencyInfoFileHelper) change.ipc$dispatch("154145", new Object[] {});
        }
        return SingletonHolder.pageInstance;
    }

    public static PopFrequencyInfoFileHelper viewInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154168")) {
            return (PopFrequencyInfoFileHelper) change.ipc$dispatch("154168", new Object[] {});
        }
        return SingletonHolder.viewInstance;
    }

    /**
     * The holder class is loaded only when pageInstance or viewInstance first reads it, so both
     * instances are created together on that first access.
     */
    private static class SingletonHolder {
        private static PopFrequencyInfoFileHelper pageInstance = new PopFrequencyInfoFileHelper(2);
        private static PopFrequencyInfoFileHelper viewInstance = new PopFrequencyInfoFileHelper(3);
    }

    private PopFrequencyInfoFileHelper(int domain) {
        this.domain = domain;
    }

    @Override
    protected String getPackageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154139")) {
            return (String) change.ipc$dispatch("154139", new Object[] {this});
        }
        return "pop";
    }

    @Override
    protected String getFileName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154111")) {
            return (String) change.ipc$dispatch("154111", new Object[] {this});
        }
        // An unknown domain yields an empty file name, but the private constructor is only called
        // with 2 and 3.
        if (domain == 2) {
            return "poplayer_frequency_page";
        } else if (domain == 3) {
            return "poplayer_frequency_view";
        }
        return "";
    }

    private String getInfoKey(final String key, final boolean isIncremental) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154129")) {
            return (String) change.ipc$dispatch("154129", new Object[] {this, key, isIncremental});
        }
        // For example, "config_frequency_info" with isIncremental true becomes
        // "config_frequency_info_incremental"; with false the key is returned unchanged.
        return key + (isIncremental ? "_incremental" : "");
    }

    /**
     * check
     * -1: no frequency configured
     */
    public int checkConfigFrequencyInfo(final ConfigItemType configItem, final boolean isIncremental) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154098")) {
            return (Integer) change.ipc$dispatch("154098", new Object[] {this, configItem, isIncremental});
        }
        // A missing item or a missing freq block means there is nothing to limit, so the check
        // reports -1 and never reaches the stored records.
        if (configItem == null || configItem.freq == null) {
            return -1;
        }
        // Any other result comes straight from FrequencyManager, which receives the item's
        // schedule and the current time from PopLayer.
        return checkFrequencyInfo(
            PopLayer.getReference().getApp(),
            getInfoKey(CONFIG_FREQUENCY_INFO_KEY, isIncremental),
            configItem.indexID,
            configItem.getStartTimeStamp(),
            PopLayer.getReference().getCurrentTimeStamp(),
            configItem.freq.freqSecs,
            configItem.freq.freqMaxCount,
            configItem.freq.freqFirstOffset,
            configItem.freq.freqEnableSection
        );
    }

    public boolean updateConfigFrequencyInfo(final ConfigItemType configItem, final boolean isIncremental) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154158")) {
            return (Boolean) change.ipc$dispatch("154158", new Object[] {this, configItem, isIncremental});
        }
        // Returns false here, the same as a failed write, so callers cannot tell a missing freq
        // block from an update that failed.
        if (configItem == null || configItem.freq == null) {
            return false;
        }
        // The base update returns an int, and only 0 counts as success here.
        return updateFrequencyInfo(
            PopLayer.getReference().getApp(),
            getInfoKey(CONFIG_FREQUENCY_INFO_KEY, isIncremental),
            configItem.indexID,
            configItem.getStartTimeStamp(),
            PopLayer.getReference().getCurrentTimeStamp(),
            configItem.freq.freqSecs,
            configItem.freq.freqMaxCount,
            configItem.freq.freqFirstOffset,
            configItem.freq.freqEnableSection
        ) == 0;
    }

    /**
     * 获取配置Popup当前的频率信息
     */
    public FrequencyInfo getFrequencyInfo(final ConfigItemType configItem, final boolean isIncremental) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154120")) {
            return (FrequencyInfo) change.ipc$dispatch("154120", new Object[] {this, configItem, isIncremental});
        }
        // Reads the stored record for this item's indexID under the same key that the check and
        // update methods use.
        return getFrequencyInfo(PopLayer.getReference().getApp(), getInfoKey(CONFIG_FREQUENCY_INFO_KEY, isIncremental), configItem.indexID);
    }

    /**
     * 保存Popup的频率信息
     */
    public void putFrequencyInfos(final List<ConfigItemType> paramList, final boolean isIncremental) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154151")) {
            change.ipc$dispatch("154151", new Object[] {this, paramList, isIncremental});
            return;
        }
        if (paramList == null) {
            return;
        }
        // Only items that have a freq block and whose freqSecs passes isTimePieceEnable contribute
        // IDs; the list may end up empty and is still passed on.
        List<String> frequencySettingIndexIDs = new ArrayList<>();
        for (ConfigItemType configItem : paramList) {
            if (configItem.freq == null) {
                continue;
            }
            if (isTimePieceEnable(configItem.freq.freqSecs)) {
                frequencySettingIndexIDs.add(configItem.indexID);
            }
        }
        putFrequencyInfos(PopLayer.getReference().getApp(), getInfoKey(CONFIG_FREQUENCY_INFO_KEY, isIncremental), frequencySettingIndexIDs);
    }
}
