/*
 * Collects, per namespace, what one config update changed: keys updated or deleted in the release
 * and gray environments, the versions applied and whether each environment succeeded. Each mutator
 * goes through getUpdateInNs, which creates a namespace entry on first touch, so updateNamespaces
 * holds every namespace any method was called for. setUpdateAbnormal clears both a namespace flag
 * and the batch-wide updateSuccess, and kvHasUpdate later uses those flags to skip failed or empty
 * namespaces. commitConfigUpdateMonitor hands reporting to another thread, which reads the fields
 * as they are when it runs.
 */
package com.taobao.orange.v2;

import androidx.annotation.NonNull;

import com.taobao.orange.OThreadFactory;
import com.taobao.orange.util.OrangeMonitor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 以namespace为轴, 记录一次更新的每个ns分别更新了哪些内容
 * 注意:
 *     // 对于命名空间来说,更新一个命名空间; 删除可以部分删除命名空间中的key
 *     // 在记录NS是否更新完全成功的时候, 只要有一个 key 没有更新成功就算失败
 */
public class NsUpdateBatch {

    /**
     * Per-namespace record; both success flags start true and this class only ever sets them to
     * false, so one failed key marks that environment failed for the whole update.
     */
    public static class NsUpdateDetails {
        public String namespace;
        public boolean releaseUpdateSuccess = true;
        public boolean grayUpdateSuccess = true;
        /**
         * Boxed so that null means no change version was recorded; reportUpdateMonitor then passes
         * null to commitV2ConfigUpdate.
         */
        public Long changeVersion = null;
        public Long releaseVersion = null;
        public Long grayVersion = null;
        public Set<String> updateKeys4Release = new HashSet<>();
        public Set<String> deleteKeys4Release = new HashSet<>();
        public Set<String> updateKeys4Gray = new HashSet<>();
        public Set<String> deleteKeys4Gray = new HashSet<>();

        NsUpdateDetails(String ns) {
            this.namespace = ns;
        }
    }

    public String cdnUrl;
    public long updateStartTime;
    public long updateEndTime;
    // 根据indexFile来管理基础版本号
    public String indexMd5;
    public long indexVersion;
    public long baseIndexVersion;
    // ns@nsDetails
    public final Map<String, NsUpdateDetails> updateNamespaces = new HashMap<>();
    public Set<String> deleteNamespaces = new HashSet<>();
    // 一次更新中,收到`增量包`之中的内容
    public boolean isDiffUpdate = false;
    // 一次更新中,使用Combo包更新流程
    public boolean isComboUpdate = false;
    // 一次更新中需要重排索引
    public boolean isRematchUpdate = false;
    public boolean isBetaUpdate = false;

    // 一次更新中所有的命名空间是否都更新成功.
    public boolean updateSuccess = true;

    /**
     * Lazily creates and stores the record, so even read-only callers such as getUpdateKeys and
     * isUpdateSuccess add an empty entry for an unseen namespace, which then counts in getUpdateNs
     * and in the size reported by reportUpdateMonitor.
     */
    private NsUpdateDetails getUpdateInNs(@NonNull String nsStr) {
        NsUpdateDetails nsDetails = updateNamespaces.get(nsStr);
        if (nsDetails == null) {
            nsDetails = new NsUpdateDetails(nsStr);
            updateNamespaces.put(nsStr, nsDetails);
        }
        return nsDetails;
    }

    /**
     * ns的gray和release都更新成功, 且有key更新或删除时才算有更新.
     */
    public static boolean kvHasUpdate(NsUpdateDetails nsDetails) {
        // Example: release succeeded with two updated keys but gray was marked abnormal, so this
        // returns false before any key set is looked at.
        if (!(nsDetails.releaseUpdateSuccess && nsDetails.grayUpdateSuccess)) {
            return false;
        }

        return !(nsDetails.updateKeys4Release.isEmpty() && nsDetails.updateKeys4Gray.isEmpty()
                && nsDetails.deleteKeys4Release.isEmpty() && nsDetails.deleteKeys4Gray.isEmpty());
    }

    public void commitConfigUpdateMonitor() {
        //埋点增加异步
        OThreadFactory.execute(this::reportUpdateMonitor);
    }

    /**
     * Sends one config-update point per namespace that passes kvHasUpdate, then one summary whose
     * duration is updateEndTime minus updateStartTime, e.g. 1500 and 1820 give 320.
     */
    private void reportUpdateMonitor() {
        for (Map.Entry<String, NsUpdateDetails> entry : updateNamespaces.entrySet()) {
            String nsStr = entry.getKey();
            NsUpdateDetails nsDetails = entry.getValue();
            if (!kvHasUpdate(nsDetails)) {
                continue;
            }
            // changeVersion可能为null
            OrangeMonitor.commitV2ConfigUpdate(nsStr, nsDetails.changeVersion);
        }
        if (!isBetaUpdate) {
            // 预发布阶段不提交整体指标
            OrangeMonitor.commitV2UpdateInfo(
                    this.updateSuccess,
                    this.isDiffUpdate,
                    this.isComboUpdate,
                    this.indexVersion,
                    this.baseIndexVersion,
                    (this.updateEndTime - this.updateStartTime),
                    this.updateNamespaces.size(),
                    this.deleteNamespaces.size());
        }
    }

    public void updateKeys4Release(@NonNull String ns, @NonNull String key) {
        NsUpdateDetails nsDetails = getUpdateInNs(ns);
        nsDetails.updateKeys4Release.add(key);
    }

    public void updateKeys4Gray(@NonNull String ns, @NonNull String key) {
        NsUpdateDetails nsDetails = getUpdateInNs(ns);
        nsDetails.updateKeys4Gray.add(key);
    }

    public void updateChangeVersion(@NonNull String ns, long changeVersion) {
        NsUpdateDetails nsDetails = getUpdateInNs(ns);
        // Autoboxed into the Long field; a later call for the same namespace overwrites the
        // earlier value.
        nsDetails.changeVersion = changeVersion;
    }

    public void updateReleaseVersion(@NonNull String ns, long releaseVersion) {
        NsUpdateDetails nsDetails = getUpdateInNs(ns);
        nsDetails.releaseVersion = releaseVersion;
    }

    public void updateGrayVersion(@NonNull String ns, long grayVersion) {
        NsUpdateDetails nsDetails = getUpdateInNs(ns);
        nsDetails.grayVersion = grayVersion;
    }

    public void deleteKeys4Release(@NonNull String ns, @NonNull Set<String> deleteRemoteKeys) {
        NsUpdateDetails nsDetails = getUpdateInNs(ns);
        // addAll merges with earlier deletes, so repeated calls accumulate and duplicate keys
        // collapse.
        nsDetails.deleteKeys4Release.addAll(deleteRemoteKeys);
    }

    public void deleteKeys4Gray(@NonNull String ns, @NonNull Set<String> deleteGrayKeys) {
        NsUpdateDetails nsDetails = getUpdateInNs(ns);
        nsDetails.deleteKeys4Gray.addAll(deleteGrayKeys);
    }

    /**
     * 返回在命名空间内更新/删除的key
     */
    public Set<String> getUpdateKeys(@NonNull String ns) {
        // Builds a fresh union of all four key sets, so a key updated in gray and deleted in
        // release appears once, and changing the result does not touch the batch.
        Set<String> keys = new HashSet<>();
        NsUpdateDetails nsDetails = getUpdateInNs(ns);
        keys.addAll(nsDetails.updateKeys4Gray);
        keys.addAll(nsDetails.updateKeys4Release);
        keys.addAll(nsDetails.deleteKeys4Gray);
        keys.addAll(nsDetails.deleteKeys4Release);
        return keys;
    }

    public Set<String> getUpdateNs() {
        // A live view of the map's keys, not a copy; removing from it removes the namespace entry.
        return updateNamespaces.keySet();
    }

    /**
     * 记录NS的更新异常
     * @param env 0-release, 1-gray
     */
    public void setUpdateAbnormal(@NonNull String ns, int env) {
        // 更新异常
        NsUpdateDetails nsDetails = getUpdateInNs(ns);
        // env 0 or 1 fails only that environment of the namespace; any other value touches neither
        // flag but still fails the whole batch below.
        switch (env) {
            case 0:
                nsDetails.releaseUpdateSuccess = false;
                break;
            case 1:
                nsDetails.grayUpdateSuccess = false;
                break;
            default:
                break;
        }
        this.updateSuccess = false;
    }

    /**
     * 某个命名空间是否更新成功
     */
    public boolean isUpdateSuccess(@NonNull String ns) {
        NsUpdateDetails nsDetails = getUpdateInNs(ns);
        // True only when neither environment was marked abnormal; an untouched namespace counts as
        // successful and gains an empty entry.
        return nsDetails.releaseUpdateSuccess && nsDetails.grayUpdateSuccess ? true : false;
    }
}
