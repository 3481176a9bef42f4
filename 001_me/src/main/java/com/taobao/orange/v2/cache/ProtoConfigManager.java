/*
 * Keeps configuration values in memory per namespace and mirrors them to two disk files: an index
 * file (IndexProtoFile) and a config file (ConfigProtoFile). load() reads every stored entry on a
 * disk thread through ReadCallbackImpl into NamespaceKVManager maps, marks the store fully loaded,
 * releases its read reference and notifies listeners. getValue answers from memory first and,
 * until that full load finishes, can fall back to one indexed read of the config file.
 * updateLocalStorage writes values that are already in memory to disk, advances stored versions,
 * and compacts the files into temp copies swapped in by atomic move when a reorder is needed. A
 * reference count shared by the initial load and on-demand reads decides when read resources are
 * freed.
 */
package com.taobao.orange.v2.cache;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.protobuf.nano.MessageNano;
import com.taobao.orange.ConfigCenter;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.OThreadFactory;
import com.taobao.orange.proto.nano.OrangeProtoKV;
import com.taobao.orange.util.OLog;
import com.taobao.orange.util.OrangeMonitor;
import com.taobao.orange.util.OrangeUtils;
import com.taobao.orange.v2.NsUpdateBatch;

import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description: 核心变量表存储管理类
 */
public class ProtoConfigManager {
    /**
     * Checked at the start of every method except the constructor: when
     * AndroidInstantRuntime.support accepts it for that method's id, the arguments go to
     * ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "V2.ProtoConfigManager";
    /**
     * key: namespace
     */
    public final Map<String, NamespaceKVManager> mNamespaceMap;
    /**
     * Neither file field is final because reorderFile replaces both with the rewritten temp file
     * objects, so callers reading these fields later see the new instances.
     */
    private ConfigProtoFile mConfigProtoFile;
    private IndexProtoFile mIndexProtoFile;
    /**
     * 全部读取与解析文件完成
     */
    private final AtomicBoolean mAllLoad;
    /**
     * 当前正在进行读取的任务数量, 当该值为0则释放读取资源
     */
    private final AtomicInteger mReadingCount;


    /**
     * 初始化存储文件, 包括索引字典表文件和核心变量表文件
     */
    private void initFiles() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165177")) {
            ipChange.ipc$dispatch("165177", new Object[]{this});
            return;
        }

        // The index file is initialised before the config file, so an exception in the index init
        // also skips the config init. The error is only logged, and the caller of init() sees no
        // failure.
        try {
            mIndexProtoFile.init();
            mConfigProtoFile.init();
        } catch (Exception e) {
            OLog.e(TAG, "init", e);
        }
    }

    /**
     * async 本地存储增量更新
     *
     * @param nsUpdateBatch 本次更新结果
     */
    private void runLocalStorageUpdate(NsUpdateBatch nsUpdateBatch) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165129")) {
            ipChange.ipc$dispatch("165129", new Object[]{this, nsUpdateBatch});
            return;
        }

        OLog.i(TAG, "Proto updateLocalStorage start");
        // A one-element array holds the storage result so it can still be read after the try and
        // finally blocks. It stays false if doUpdateLocalStorage throws.
        final boolean[] success = {false};
        final long t0 = System.currentTimeMillis();
        try {
            success[0] = doUpdateLocalStorage(nsUpdateBatch);
            // The index version and header move forward only when the batch itself succeeded and
            // every local write succeeded. A beta batch never changes the index version or the
            // header.
            if (nsUpdateBatch.updateSuccess && success[0]) {
                if (!nsUpdateBatch.isBetaUpdate) {
                    // 更新Header缓存并更新索引版本号
                    mIndexProtoFile.updateIndexVersion(nsUpdateBatch.indexVersion);
                    ConfigCenter.getInstance().updateOrangeV2Header();
                }
                // A rematch update records the current SDK level and app version in the index
                // file, so later getOsVersion and getAppVersion calls return these values.
                if (nsUpdateBatch.isRematchUpdate) {
                    // 更新Index文件中暂存的App及Os版本号
                    mIndexProtoFile.updateOsVersion(Build.VERSION.SDK_INT);
                    mIndexProtoFile.updateAppVersion(GlobalOrange.appVersion);
                }
            }
        } catch (Exception e) {
            OLog.e(TAG, "updateLocalStorage", e);
        } finally {
            // This runs even when the writes throw, so ConfigCenter is always told the update
            // ended. The branch follows the batch's own updateSuccess, not the local write result,
            // and the failure path passes the batch's indexMd5.
            if (nsUpdateBatch.updateSuccess) {
                ConfigCenter.getInstance().resetV2Update4Success();
            } else {
                ConfigCenter.getInstance().resetV2Update4Fail(nsUpdateBatch.indexMd5);
            }
        }
        // t1 closes the storage timing before any reorder, so cost excludes compaction and
        // reorderCost is measured on its own. For example, t0=1000, t1=1040 and a reorder ending
        // at 1100 give cost 40 and reorderCost 60.
        final long t1 = System.currentTimeMillis();
        // reorder磁盘KV存储文件
        final boolean needReorder = mConfigProtoFile.isNeedReorder();
        if (needReorder) {
            reorderFile();
        }
        final long cost = t1 - t0;
        final long reorderCost = needReorder ? System.currentTimeMillis() - t1 : 0;
        OrangeMonitor.commitV2LocalStorageInfo(success[0], nsUpdateBatch.indexVersion, cost, needReorder, reorderCost);
        OLog.e(TAG, "[PROCESS RECORD] updateLocalStorage", "successful?", success[0], "indexVersion", nsUpdateBatch.indexVersion, "cost(ms)", cost, "reorderCost(ms)", reorderCost);

        // Write resources are released only after both the update and any reorder. After a
        // reorder, this frees the newly swapped-in config file object.
        try {
            // 写入完成后释放文件资源
            mConfigProtoFile.freeFile(2);
        } catch (Exception e) {
            OLog.e(TAG, "updateLocalStorage freeFile", e);
        }
    }

    /**
     * Only sets up fields; no disk work happens here. The files are opened later by init() and
     * load(), which run on the disk executor.
     */
    public ProtoConfigManager() {
        this.mNamespaceMap = new ConcurrentHashMap<>();

        this.mConfigProtoFile = new ConfigProtoFile();
        this.mIndexProtoFile = new IndexProtoFile();
        this.mAllLoad = new AtomicBoolean(false);
        // Starts at 1 so the full load owns one read reference. On-demand reads during the load
        // move the count 1→2→1 and never free resources; loadFromFiles then calls readingFinish,
        // dropping it to 0 and freeing them.
        this.mReadingCount = new AtomicInteger(1);
    }

    /**
     * Static relay to OrangeMonitor. getValue schedules it 20 seconds after each lookup.
     */
    private static void commitGetConfigPerformance(String namespace, String key, int type, long version, boolean fromMemory, long cost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165109")) {
            ipChange.ipc$dispatch("165109", new Object[]{namespace, key, type, version, fromMemory, cost});
            return;
        }

        OrangeMonitor.commitV2GetConfigPerformance(namespace, key, type, version, fromMemory, cost);
    }

    private void commitBootPerformance(boolean isSuccess, int keyCount, long readFileCost, long configParseCost, long preInitCost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165144")) {
            ipChange.ipc$dispatch("165144", new Object[]{this, isSuccess, keyCount, readFileCost, configParseCost, preInitCost});
            return;
        }

        // mNamespaceMap.size() is read when this runs, 20 seconds after loading, so namespaces
        // added in the meantime are counted.
        OrangeMonitor.commitV2BootInfo(isSuccess, mNamespaceMap.size(), keyCount, readFileCost, configParseCost, preInitCost);
    }

    private void loadFromFiles() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165183")) {
            ipChange.ipc$dispatch("165183", new Object[]{this});
            return;
        }

        // preInitCost covers only the optional early init. When enableV2PreInit is off it is close
        // to zero.
        final long t0 = System.currentTimeMillis();
        if (OrangeUtils.enableV2PreInit()) {
            try {
                OLog.e(TAG, "Proto load preInit start");
                // Same index-then-config order as initFiles. An exception here is logged and
                // loading continues with the full read below.
                mIndexProtoFile.init();
                mConfigProtoFile.init();
            } catch (Exception e) {
                OLog.e(TAG, "load", e);
            }
        }
        final long preInitCost = System.currentTimeMillis() - t0;

        OLog.e(TAG, "Proto load start");
        // An array is used because the value is read inside the lambda passed to
        // OThreadFactory.execute below, and Java requires captured locals to be effectively final.
        final boolean[] success = new boolean[1];
        final long t1 = System.currentTimeMillis();
        try {
            // 读取磁盘KV数据并解析更新内存
            final ReadCallbackImpl readCallback = new ReadCallbackImpl();
            // getAllKVRanges calls ReadCallbackImpl.onRead for each stored range; the callback
            // fills mNamespaceMap and adds up parse time and key count.
            success[0] = mIndexProtoFile.getAllKVRanges(readCallback);
            final long cost = System.currentTimeMillis() - t1;
            // The callback's cost is in nanoseconds, so integer division gives whole milliseconds.
            // For example, 3,500,000 ns becomes 3 ms.
            long configParseCost = readCallback.cost / 1000000L;
            final int keyCount = readCallback.keyCount;
            // The following steps run whether or not getAllKVRanges reported success: mAllLoad is
            // set, the load's read reference is released, listeners are notified, and boot stats
            // are committed 20 seconds later. Only an exception skips them.
            OLog.e(TAG, "[PROCESS RECORD] load", "successful?", success[0], "cost(ms)", cost
                    , "nsCount", mNamespaceMap.size(), "keyCount", keyCount, "configParseCost(ms)", configParseCost);
            // 标记已全量加载文件
            mAllLoad.set(true);

            // 文件读取完成后减少一次读资源引用计数以释放读资源
            readingFinish();

            // 通知业务回调
            OThreadFactory.execute(this::notifyListeners);

            // 统计性能数据
            OThreadFactory.execute(() -> this.commitBootPerformance(success[0], keyCount, cost, configParseCost, preInitCost), 1000 * 20);
        } catch (Exception e) {
            // On an exception, mAllLoad stays false, the initial read reference is kept, and no
            // listener notification or boot stats are sent.
            OLog.e(TAG, "load", e);
        }
    }

    /**
     * 通知更新到业务方listener
     */
    private void notifyListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165202")) {
            ipChange.ipc$dispatch("165202", new Object[]{this});
            return;
        }

        // Each loaded namespace is reported with the union of its release and gray keys.
        // doInitFinishV2 is called once, after all namespaces.
        for (String namespace : mNamespaceMap.keySet()) {
            ConfigCenter.getInstance().notifyV2ListenersUpdate(namespace, getAllKeys(namespace));
        }
        ConfigCenter.getInstance().doInitFinishV2();
    }

    /**
     * 释放读取KV键值表及文件资源
     */
    private void freeReadResources() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165214")) {
            ipChange.ipc$dispatch("165214", new Object[]{this});
            return;
        }

        // Runs on the disk executor, scheduled by readingFinish when the count reaches zero.
        // Errors are logged, and the count is not restored.
        try {
            OLog.e(TAG, "[PROCESS RECORD] all reading finish, freeReadResource");
            // 释放索引文件的读取资源
            mIndexProtoFile.freeReadResource();
            // 释放配置文件的读取资源
            mConfigProtoFile.freeFile(1);
        } catch (Exception e) {
            OLog.e(TAG, "freeReadResource", e);
        }
    }

    /**
     * 在本地存储文件更新, 包括index索引文件和proto配置文件
     *
     * @param nsUpdateBatch 增量更新信息
     * @return 更新状态
     */
    private boolean doUpdateLocalStorage(NsUpdateBatch nsUpdateBatch) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165221")) {
            return (boolean) ipChange.ipc$dispatch("165221", new Object[]{this, nsUpdateBatch});
        }

        // A null batch returns false, so runLocalStorageUpdate leaves the index version and header
        // unchanged.
        if (nsUpdateBatch == null) {
            OLog.e(TAG, "[LOGICAL ERR] NsUpdateBatch null");
            return false;
        }
        if (OLog.isPrintLog(2)) {
            OLog.i(TAG, "[PROCESS RECORD] doUpdateLocalStorage", "nsUpdateBatch", JSONObject.toJSONString(nsUpdateBatch));
        }

        // Using &= makes both steps always run: a failed namespace removal still lets the updates
        // be written, but the overall result becomes false.
        boolean ret = true;
        ret &= removeNs(nsUpdateBatch.deleteNamespaces);
        ret &= updateNs(nsUpdateBatch.updateNamespaces, nsUpdateBatch.isRematchUpdate);

        return ret;
    }

    private NamespaceKVManager getOrCreateNsKVManager(String namespace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165312")) {
            return (NamespaceKVManager) ipChange.ipc$dispatch("165312", new Object[]{this, namespace});
        }

        // Shared by the load callback, restoreKV and updateKV, so a namespace gets a manager the
        // first time any of them touches it.
        NamespaceKVManager namespaceKVManager = mNamespaceMap.get(namespace);
        if (namespaceKVManager == null) {
            // 新建
            namespaceKVManager = new NamespaceKVManager();
            mNamespaceMap.put(namespace, namespaceKVManager);
        }
        return namespaceKVManager;
    }

    private OrangeProtoKV getValueFromFile(String namespace, String key, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165369")) {
            return (OrangeProtoKV) ipChange.ipc$dispatch("165369", new Object[]{this, namespace, key, type});
        }

        long t0 = System.currentTimeMillis();
        OrangeProtoKV kv = null;
        // readingStart is inside the try and readingFinish is in the finally, so every attempt,
        // including the early null returns, is paired and leaves the count where it was.
        try {
            // 增加一次读资源引用
            readingStart();
            // 获取键索引信息
            KVHashTable.KVIndexEntry kvIndexEntry = mIndexProtoFile.getKVIndexEntry(namespace, key);
            // No index entry means the key was never stored for this namespace, so null is
            // returned without reading the config file.
            if (kvIndexEntry == null) {
                OLog.w(TAG, "getValueFromFile KVIndexEntry is null", "namespace", namespace, "key", key);
                return null;
            }
            // 通过键索引信息获取键值
            kv = mConfigProtoFile.readKV(kvIndexEntry.kvPosition, kvIndexEntry.kvLen, false);
            // A value read from disk is copied into the namespace's memory map by restoreKV with
            // its stored source, so a later getValue for this key can be served from memory.
            if (kv == null) {
                return null;
            }

            // 还原到内存的键值表
            restoreKV(namespace, key, kv, kv.source);

            // 变量类型校验
            OrangeUtils.validateTypeCompatibility(type, kv.type, TAG);
            // The requested type and the stored type have been passed to
            // validateTypeCompatibility. The kv is returned unless that call throws, in which case
            // the catch returns null.
            return kv;
        } catch (Exception e) {
            // 异常时缺省返回null
            OLog.e(TAG, "getValueFromFile error", e);
        } finally {
            // 减少一次读资源引用
            readingFinish();
            // Slow-read logging over 10 ms happens only when OLog.isPrintLog(2) allows it, unlike
            // getValue, which always logs slow lookups.
            if (OLog.isPrintLog(2)) {
                long cost = System.currentTimeMillis() - t0;
                if (cost > 10) {
                    OLog.e(TAG, "getValueFromFile longer than 10ms", "cost(ms)", cost);
                }
            }
        }
        return null;
    }

    private Object parseValue(OrangeProtoKV kv, int type, NamespaceKVManager namespaceKVManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165433")) {
            return ipChange.ipc$dispatch("165433", new Object[]{this, kv, type, namespaceKVManager});
        }

        if (kv == null) {
            return null;
        }

        // Types 0 and 5 both give a String, 1 a Boolean, 3 a Long and 4 a Double. Any other type
        // returns null.
        switch (type) {
            case 0:
            case 5: {
                return kv.getString();
            }
            case 1: {
                return kv.getBoolean();
            }
            case 4: {
                return kv.getDouble();
            }
            case 3: {
                return kv.getLong();
            }
            case 2: {
                // JSON decoding is handed to the namespace manager with the kv and its key.
                return namespaceKVManager.getJSON(kv, kv.key);
            }
            default:
        }
        return null;
    }

    /**
     * 结束一次读取资源的任务即递减读取任务计数，如果计数降为0则释放读取键值表及文件资源
     */
    private void readingFinish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165444")) {
            ipChange.ipc$dispatch("165444", new Object[]{this});
            return;
        }

        // Using <= 0 means a count that has gone below zero still triggers a free. The release is
        // scheduled on the disk executor instead of running on the caller's thread. Once the load
        // is done (count 0), each later file read goes 0→1→0 and schedules another free.
        if (mReadingCount.decrementAndGet() <= 0) {
            OThreadFactory.executeDisk(this::freeReadResources);
        }
    }

    /**
     * 开始读取一次KV资源,即递增读取任务计数
     */
    private void readingStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165452")) {
            ipChange.ipc$dispatch("165452", new Object[]{this});
            return;
        }

        // The increment is one of the log call's arguments, and Java evaluates arguments before
        // the call, so the count rises whether or not the log line is printed.
        OLog.e(TAG, "startReading", "currentReadingCount", mReadingCount.incrementAndGet());
    }

    private boolean removeNs(Set<String> deleteNamespaces) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165469")) {
            return (boolean) ipChange.ipc$dispatch("165469", new Object[]{this, deleteNamespaces});
        }

        try {
            // Only the index file is changed here; the config file and the in-memory namespace map
            // are left as they are.
            mIndexProtoFile.removeNs(deleteNamespaces);
            return true;
        } catch (Exception e) {
            OLog.e(TAG, "doUpdateLocalStorage removeNs", e);
        }
        return false;
    }

    /**
     * 核心变量表重新落盘重写到新文件
     */
    private void reorderFile() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165475")) {
            ipChange.ipc$dispatch("165475", new Object[]{this});
            return;
        }

        OLog.i(TAG, "Proto reorderFile start");

        final long t0 = System.currentTimeMillis();
        boolean reorderSuccess = true;
        // The temp files use fixed names and are filled only from memory, so everything the
        // rewrite needs must already be in mNamespaceMap.
        final IndexProtoFile indexTmpFile = new IndexProtoFile("proto_index_tmp");
        final ConfigProtoFile configTmpFile = new ConfigProtoFile("proto_config_tmp");
        // 按namespace数量检查索引表容量
        try {
            // Index capacity is sized from the in-memory namespace count before any namespace is
            // written.
            indexTmpFile.checkNsTableCapacity(mNamespaceMap.size());
        } catch (Exception e) {
            reorderSuccess &= false;
            OLog.e(TAG, "reorderFile checkNsTableCapacity", e, "nsSize", mNamespaceMap.size());
        }
        // For each namespace, gray entries are written before release entries. Once a write fails,
        // the remaining namespaces are skipped.
        for (String namespace : mNamespaceMap.keySet()) {
            if (!reorderSuccess) {
                // 发现失败立即结束
                break;
            }
            NamespaceKVManager namespaceKVManager = mNamespaceMap.get(namespace);
            if (namespaceKVManager == null) {
                OLog.e(TAG, "[LOGICAL ERR] reorderFile NamespaceKVManager null", "namespace", namespace);
                continue;
            }
            reorderSuccess &= writeKV2Tmp(indexTmpFile, configTmpFile, namespace, namespaceKVManager.grayConfigMap, 1);
            reorderSuccess &= writeKV2Tmp(indexTmpFile, configTmpFile, namespace, namespaceKVManager.releaseConfigMap, 0);
        }
        // On failure only the temp files are cleared; the current files and both fields are left
        // untouched.
        if (!reorderSuccess) {
            OLog.e(TAG, "[LOGICAL ERR] reorderFile writeKV2Tmp", "reorderSuccess", reorderSuccess);
            // 失败时清理临时文件
            try {
                indexTmpFile.clearFile();
                configTmpFile.clearFile();
            } catch (Exception e) {
                OLog.e(TAG, "reorderFile fail clearFile fail", e);
            }
            return;
        }
        // Both temp files and both current files are freed before the moves replace the current
        // files at their own paths.
        try {
            // 释放临时文件资源
            indexTmpFile.freeFile(3);
            configTmpFile.freeFile(3);
            // 强制释放原文件资源
            mIndexProtoFile.freeFile(3);
            mConfigProtoFile.freeFile(3);
            // 原子方式替换挂载
            Files.move(indexTmpFile.getFile().toPath(), mIndexProtoFile.getFile().toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            Files.move(configTmpFile.getFile().toPath(), mConfigProtoFile.getFile().toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            // 切换到新的索引文件并恢复正式文件名
            mIndexProtoFile = indexTmpFile;
            // After the moves, the temp objects stand for the files at the regular paths. The
            // fields point to them first, and then their names are set to the regular file names.
            indexTmpFile.updateFileName("proto_index");
            // 切换到新的配置文件并恢复正式文件名
            mConfigProtoFile = configTmpFile;
            configTmpFile.updateFileName("proto_configs");
        } catch (Exception e) {
            // A failure during freeing or moving is only logged; the fields keep whatever
            // assignments were reached before the exception.
            OLog.e(TAG, "reorderFile freeFile", e);
        }

        if (OLog.isPrintLog(2)) {
            final long cost = System.currentTimeMillis() - t0;
            OLog.i(TAG, "Proto reorderFile end", "cost(ms)", cost, "reorderSuccess", reorderSuccess);
        }
    }

    private void restoreKV(String namespace, String key, OrangeProtoKV kv, int source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165486")) {
            ipChange.ipc$dispatch("165486", new Object[]{this, namespace, key, kv, source});
            return;
        }

        getOrCreateNsKVManager(namespace).restoreKV(key, kv, source);
    }

    private boolean setChangeVersion(String namespace, Long changeVersion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165493")) {
            return (boolean) ipChange.ipc$dispatch("165493", new Object[]{this, namespace, changeVersion});
        }

        // A null change version returns false, which clears the success flag in updateNs.
        if (changeVersion == null) {
            OLog.e(TAG, "[LOGICAL ERR] setChangeVersion changeVersion is null", "namespace", namespace);
            return false;
        }

        try {
            // 本地ChangeVersion大于远端时无需更新
            long localChangeVersion = getChangeVersion(namespace);
            // The stored version is not lowered. For example, local 12 and remote 10 return true
            // with no write, while local 10 and remote 10 write 10 again.
            if (localChangeVersion > changeVersion) {
                OLog.i(TAG, "setChangeVersion local large remote no need update", "namespace", namespace,
                        "localChangeVersion", localChangeVersion, "changeVersion", changeVersion);
                return true;
            }
            mIndexProtoFile.updateChangeVersion(namespace, changeVersion);
            return true;
        } catch (Exception e) {
            OLog.e(TAG, "setChangeVersion", e);
        }
        return false;
    }

    private void setGrayVersion(String namespace, Long grayVersion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165507")) {
            ipChange.ipc$dispatch("165507", new Object[]{this, namespace, grayVersion});
            return;
        }

        // A null gray version is only logged. This method returns nothing, so the result of
        // updateKVsInStorage is unaffected.
        if (grayVersion == null) {
            OLog.e(TAG, "[LOGICAL ERR] setGrayVersion grayVersion is null", "namespace", namespace);
            return;
        }

        try {
            mIndexProtoFile.updateGrayVersion(namespace, grayVersion);
        } catch (Exception e) {
            OLog.e(TAG, "setGrayVersion", e);
        }
    }

    private void setReleaseVersion(String namespace, Long releaseVersion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165513")) {
            ipChange.ipc$dispatch("165513", new Object[]{this, namespace, releaseVersion});
            return;
        }

        // As with the gray version, a null release version is logged and skipped, and the caller's
        // result is not changed.
        if (releaseVersion == null) {
            OLog.e(TAG, "[LOGICAL ERR] setReleaseVersion releaseVersion is null", "namespace", namespace);
            return;
        }

        try {
            mIndexProtoFile.updateReleaseVersion(namespace, releaseVersion);
        } catch (Exception e) {
            OLog.e(TAG, "setReleaseVersion", e);
        }
    }

    private boolean updateGrayKV(String namespace, NamespaceKVManager namespaceKVManager, Set<String> updateKeys4Gray, Set<String> deleteKeys4Gray, Long grayVersion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165518")) {
            return (boolean) ipChange.ipc$dispatch("165518", new Object[]{this, namespace, namespaceKVManager, updateKeys4Gray, deleteKeys4Gray, grayVersion});
        }

        // Thin wrapper that fixes source to 1 so updateKVsInStorage works on the gray map and the
        // gray version.
        return updateKVsInStorage(namespace, namespaceKVManager, updateKeys4Gray, deleteKeys4Gray, grayVersion, 1);
    }

    /**
     * 更新KVs到KVIndex索引表和Config变量表
     *
     * @param namespace            namespace
     * @param namespaceKVManager   内存存储的NamespaceKV配置仓库
     * @param updateKeys           更新键数组
     * @param deleteKeys           删除键数组
     * @param version              KVs Version
     * @param source               1是灰度KV 0是正式KV
     * @return 是否全部更新成功
     */
    private boolean updateKVsInStorage(String namespace, NamespaceKVManager namespaceKVManager, Set<String> updateKeys, Set<String> deleteKeys, Long version, int source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165534")) {
            return (boolean) ipChange.ipc$dispatch("165534", new Object[]{this, namespace, namespaceKVManager, updateKeys, deleteKeys, version, source});
        }

        boolean success = true;
        // Values are taken from the in-memory map, so updateKV must already have placed them there
        // for the disk write to find them.
        Map<String, OrangeProtoKV> configMap = source == 1 ? namespaceKVManager.grayConfigMap : namespaceKVManager.releaseConfigMap;

        List<OrangeProtoKV> kvArr = new ArrayList<>(updateKeys.size());
        List<Integer> kvSizes = new ArrayList<>(updateKeys.size());
        int minBytes = 0;
        int totalBytes = 0;
        // A key missing from memory marks the whole call as failed, but the other keys are still
        // written.
        for (String key : updateKeys) {
            OrangeProtoKV kv = configMap.get(key);
            if (kv == null) {
                OLog.e(TAG, "[LOGICAL ERR] updateKVsInStorage OrangeProtoKV null", "namespace", namespace, "key", key);
                success = false;
                continue;
            }
            kvArr.add(kv);
            // minBytes is the largest single entry size and totalBytes is the sum. For example,
            // sizes 12, 30 and 8 give minBytes 30 and totalBytes 50, with kvSizes kept in the same
            // order as kvArr.
            int kvByteSize = kv.getSerializedSize();
            minBytes = Math.max(minBytes, kvByteSize);
            kvSizes.add(kvByteSize);
            totalBytes += kvByteSize;
        }

        if (!kvArr.isEmpty()) {
            // The config file is written first to get the start offset that setKVIndexEntry needs.
            // The index capacity is checked against the size of the whole map, not only the
            // updated keys.
            try {
                // 写入Config配置文件并获取写入的起始位置
                int kvStart = mConfigProtoFile.writeKVs(kvArr, totalBytes, minBytes);
                // 检查索引字典表容量
                mIndexProtoFile.checkKVIndexCapacity(namespace, configMap.size(), source);
                // 写入或更新索引文件(灰度变量KV+正式变量KV)的索引Entry列表
                mIndexProtoFile.setKVIndexEntry(namespace, kvArr, kvSizes, kvStart, source);
            } catch (Exception e) {
                OLog.e(TAG, "updateKVsInStorage insertKVRange", e, "namespace", namespace, "updateCounts", updateKeys.size());
                success = false;
            }
        }
        // Deletions run even when the writes above failed. Removal only touches the index file.
        try {
            // 删除KVIndex索引表中该Namespace下对应的key列表
            mIndexProtoFile.removeKV(namespace, deleteKeys, source);
        } catch (Exception e) {
            OLog.e(TAG, "updateKVsInStorage removeKV", e, "namespace", namespace, "source", source, "deleteCounts", deleteKeys.size());
            success = false;
        }

        // 如果成功更新或删除KV后写入KV的版本
        if (success && version != null) {
            if (source == 1) {
                setGrayVersion(namespace, version);
            } else {
                setReleaseVersion(namespace, version);
            }
        }
        return success;
    }

    private boolean updateNs(Map<String, NsUpdateBatch.NsUpdateDetails> updateNamespaces, boolean isRematchUpdate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165544")) {
            return (boolean) ipChange.ipc$dispatch("165544", new Object[]{this, updateNamespaces, isRematchUpdate});
        }

        try {
            // 检查索引字典表容量
            mIndexProtoFile.checkNsTableCapacity(mNamespaceMap.size());
        } catch (Exception e) {
            OLog.e(TAG, "updateNs checkNsTableCapacity", e, "nsSize", mNamespaceMap.size());
            return false;
        }

        boolean success = true;
        for (String namespace : updateNamespaces.keySet()) {
            NsUpdateBatch.NsUpdateDetails nsUpdateDetails = updateNamespaces.get(namespace);
            if (nsUpdateDetails == null) {
                OLog.e(TAG, "[LOGICAL ERR] updateNs NsUpdateDetails null", "namespace", namespace);
                success &= false;
                continue;
            }
            NamespaceKVManager namespaceKVManager = mNamespaceMap.get(namespace);
            // A namespace with no in-memory manager is only logged. success is not cleared, so its
            // change version can still be written below.
            if (namespaceKVManager == null) {
                OLog.e(TAG, "updateNs NamespaceKVManager null", "namespace", namespace);
            } else {
                // A side whose update flag is false is not written and counts as a failure. Both
                // sides are always examined.
                if (nsUpdateDetails.grayUpdateSuccess) {
                    // 灰度KV更新并存储及灰度版本更新
                    success &= updateGrayKV(namespace, namespaceKVManager, nsUpdateDetails.updateKeys4Gray, nsUpdateDetails.deleteKeys4Gray, nsUpdateDetails.grayVersion);
                } else {
                    // 灰度KV更新失败
                    success &= false;
                }

                if (nsUpdateDetails.releaseUpdateSuccess) {
                    // 正式KV更新并存储及正式版本更新
                    success &= updateReleaseKV(namespace, namespaceKVManager, nsUpdateDetails.updateKeys4Release, nsUpdateDetails.deleteKeys4Release, nsUpdateDetails.releaseVersion);
                } else {
                    // 正式KV更新失败
                    success &= false;
                }
            }
            // success carries over across namespaces. After one namespace fails, later ones still
            // get their KVs written but no change version, and rematch updates never write change
            // versions.
            if (success && !isRematchUpdate) {
                try {
                    // Namespace 的 ChangeVersion 更新
                    success &= setChangeVersion(namespace, nsUpdateDetails.changeVersion);
                } catch (Exception e) {
                    OLog.e(TAG, "updateNs updateChangeVersion", e);
                    success &= false;
                }
            }
        }

        if (OLog.isPrintLog(2)) {
            OLog.i(TAG, "[PROCESS RECORD] updateNs", "success", success, "updateNsSize", updateNamespaces.size());
        }
        return success;
    }

    private boolean updateReleaseKV(String namespace, NamespaceKVManager namespaceKVManager, Set<String> updateKeys, Set<String> deleteKeys, Long version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165548")) {
            return (boolean) ipChange.ipc$dispatch("165548", new Object[]{this, namespace, namespaceKVManager, updateKeys, deleteKeys, version});
        }

        // Thin wrapper that fixes source to 0 so updateKVsInStorage works on the release map and
        // the release version.
        return updateKVsInStorage(namespace, namespaceKVManager, updateKeys, deleteKeys, version, 0);
    }

    /**
     * 写入单个Namespace下的KV到临时文件
     *
     * @param indexFile         存放索引对象
     * @param configFile        存放配置对象
     * @param namespace         当前Namespace
     * @param configMap         Namespace下的Map
     * @param source            1是灰度KV 0是正式KV
     * @return 是否全部写入成功
     */
    private boolean writeKV2Tmp(IndexProtoFile indexFile, ConfigProtoFile configFile, String namespace, Map<String, OrangeProtoKV> configMap, int source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165551")) {
            return (boolean) ipChange.ipc$dispatch("165551", new Object[]{this, indexFile, configFile, namespace, configMap, source});
        }

        boolean success = true;
        // Same size bookkeeping as updateKVsInStorage, but every entry in the map is written, not
        // only the changed keys.
        List<OrangeProtoKV> kvArr = new ArrayList<>(configMap.size());
        List<Integer> kvSizes = new ArrayList<>(configMap.size());
        int minBytes = 0;
        int totalBytes = 0;
        for (Map.Entry<String, OrangeProtoKV> keyEntry : configMap.entrySet()) {
            String key = keyEntry.getKey();
            OrangeProtoKV kv = keyEntry.getValue();
            if (kv == null) {
                OLog.e(TAG, "[LOGICAL ERR] writeKV2Tmp OrangeProtoKV null", "namespace", namespace, "key", key);
                success = false;
                continue;
            }
            kvArr.add(kv);

            int kvByteSize = kv.getSerializedSize();
            minBytes = Math.max(minBytes, kvByteSize);
            kvSizes.add(kvByteSize);
            totalBytes += kvByteSize;
        }
        if (!kvArr.isEmpty()) {
            int kvStart;
            try {
                // 写入并获取写入的起始位置
                kvStart = configFile.writeKVs(kvArr, totalBytes, minBytes);
            } catch (Exception e) {
                OLog.e(TAG, "writeKV2Tmp writeKVs", e, "namespace", namespace, "kvCounts", configMap.size());
                return false;
            }
            try {
                // 检查索引字典表容量
                indexFile.checkKVIndexCapacity(namespace, configMap.size(), source);
                // 写入或更新索引文件(灰度变量KV和正式变量KV)的索引Entry到列表
                indexFile.setKVIndexEntry(namespace, kvArr, kvSizes, kvStart, source);
            } catch (Exception e) {
                success = false;
                OLog.e(TAG, "writeKV2Tmp insertKVRange", e, "namespace", namespace, "kvCounts", configMap.size());
            }
        }
        return success;
    }

    public Set<String> getAllKeys(@NonNull String namespace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165224")) {
            return (Set) ipChange.ipc$dispatch("165224", new Object[]{this, namespace});
        }

        // Returns null for an unknown namespace, otherwise a new set holding the union of release
        // and gray keys. A key present on both sides appears once.
        NamespaceKVManager namespaceKVManager = mNamespaceMap.get(namespace);
        if (namespaceKVManager == null) {
            return null;
        }
        Set<String> ret = new HashSet<>(namespaceKVManager.releaseConfigMap.keySet());
        ret.addAll(namespaceKVManager.grayConfigMap.keySet());
        return ret;
    }

    public Set<String> getAllNamespaces() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165229")) {
            return (Set) ipChange.ipc$dispatch("165229", new Object[]{this});
        }

        // Returns a copy, so later map changes don't show through it.
        return new HashSet<>(mNamespaceMap.keySet());
    }

    public String getAppVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165237")) {
            return (String) ipChange.ipc$dispatch("165237", new Object[]{this});
        }

        return mIndexProtoFile.getAppVersion();
    }

    public long getChangeVersion(@NonNull String namespace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165241")) {
            return (long) ipChange.ipc$dispatch("165241", new Object[]{this, namespace});
        }

        // Any exception from the index file gives 0, which setChangeVersion then treats as the
        // smallest local version.
        try {
            return mIndexProtoFile.getChangeVersion(namespace);
        } catch (Exception e) {
            OLog.e(TAG, "getChangeVersion", e);
        }
        return 0L;
    }

    public Map<Long, Set<String>> getGrayKeys(@NonNull String namespace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165259")) {
            return (Map) ipChange.ipc$dispatch("165259", new Object[]{this, namespace});
        }

        NamespaceKVManager namespaceKVManager = mNamespaceMap.get(namespace);
        if (namespaceKVManager == null) {
            return null;
        }
        Map<Long, Set<String>> ret = new HashMap<>();
        // Only gray-map entries whose source is 1 are grouped by their version. For example, a and
        // b at version 7 and c at version 9 give {7:{a,b}, 9:{c}}.
        for (Map.Entry<String, OrangeProtoKV> entry : namespaceKVManager.grayConfigMap.entrySet()) {
            OrangeProtoKV kv = entry.getValue();
            if (kv.source == 1) {
                long version = kv.version;
                Set<String> keySet = ret.get(version);
                if (keySet == null) {
                    keySet = new HashSet<>();
                    ret.put(version, keySet);
                }
                keySet.add(entry.getKey());
            }
        }
        return ret;
    }

    public long getGrayVersion(@NonNull String namespace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165297")) {
            return (long) ipChange.ipc$dispatch("165297", new Object[]{this, namespace});
        }

        try {
            // As with getChangeVersion, an exception from the index file gives 0.
            return mIndexProtoFile.getGrayVersion(namespace);
        } catch (Exception e) {
            OLog.e(TAG, "getGrayVersion", e);
        }
        return 0L;
    }

    public long getIndexVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165305")) {
            return (long) ipChange.ipc$dispatch("165305", new Object[]{this});
        }

        return mIndexProtoFile.getIndexVersion();
    }

    public int getOsVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165320")) {
            return (int) ipChange.ipc$dispatch("165320", new Object[]{this});
        }

        return mIndexProtoFile.getOsVersion();
    }

    public Set<String> getReleaseKeys(@NonNull String namespace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165331")) {
            return (Set) ipChange.ipc$dispatch("165331", new Object[]{this, namespace});
        }

        NamespaceKVManager namespaceKVManager = mNamespaceMap.get(namespace);
        if (namespaceKVManager == null) {
            return null;
        }
        // Returns a copy of the release keys only, or null for an unknown namespace.
        return new HashSet<>(namespaceKVManager.releaseConfigMap.keySet());
    }

    public long getReleaseVersion(@NonNull String namespace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165340")) {
            return (long) ipChange.ipc$dispatch("165340", new Object[]{this, namespace});
        }

        try {
            // Same exception-to-0 rule as the other version getters.
            return mIndexProtoFile.getReleaseVersion(namespace);
        } catch (Exception e) {
            OLog.e(TAG, "getReleaseVersion", e);
        }
        return 0L;
    }

    public Object getValue(@NonNull String namespace, @NonNull String key, int type, boolean readMemoryOnly) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165350")) {
            return ipChange.ipc$dispatch("165350", new Object[]{this, namespace, key, type, readMemoryOnly});
        }

        OrangeProtoKV kv = null;
        long t0 = System.currentTimeMillis();
        boolean fromMemory = true;
        try {
            // 优先从内存读取对应值
            NamespaceKVManager namespaceKVManager = mNamespaceMap.get(namespace);
            if (namespaceKVManager != null) {
                kv = namespaceKVManager.getValue(key, type);
            }
            // 如果内存对应值为null则尝试从磁盘读取对应值
            if (kv == null && !readMemoryOnly && !mAllLoad.get() && OrangeUtils.enableV2GetFromFile()) {
                // The file is read only when memory has no value, the caller allows disk, the full
                // load hasn't finished, and OrangeUtils.enableV2GetFromFile permits it. After the
                // full load, a memory miss means the key is absent.
                kv = getValueFromFile(namespace, key, type);
                fromMemory = false;
            }
            
            // The manager captured before the file read is passed on, and it is null when the
            // namespace had no manager at lookup time.
            return parseValue(kv, type, namespaceKVManager);
        } catch (Exception e) {
            // 异常时缺省返回null
            OLog.e(TAG, "getObjectWithType error", e);
        } finally {
            // The finally block runs on every path, including the successful return. A missing kv
            // is reported as version 0. Lookups slower than 10 ms are always logged, and each
            // lookup schedules a monitor commit 20 seconds later.
            final long kvVersion = (kv == null ? 0 : kv.version);
            final long cost = System.currentTimeMillis() - t0;
            final boolean isFromMemory = fromMemory;
            if (cost > 10) {
                OLog.e(TAG, "getObjectWithType poor perf!", "cost(ms)", cost, "namespace", namespace
                        , "key", key, "type", type, "fromMemory", isFromMemory, "kvVersion", kvVersion);
            }
            // 回传性能点
            OThreadFactory.execute(() -> this.commitGetConfigPerformance(namespace, key, type, kvVersion, isFromMemory, cost), 1000 * 20);
        }


        // Reached only after an exception in the try block.
        return null;
    }

    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165397")) {
            ipChange.ipc$dispatch("165397", new Object[]{this});
            return;
        }

        // Returns right away; the files are opened on the disk executor.
        OThreadFactory.executeDisk(this::initFiles);
    }

    public boolean isAllLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165407")) {
            return (boolean) ipChange.ipc$dispatch("165407", new Object[]{this});
        }

        return mAllLoad.get();
    }

    public boolean isSameVersion(@NonNull String namespace, @NonNull String key, long changeVersion, int source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165411")) {
            return (boolean) ipChange.ipc$dispatch("165411", new Object[]{this, namespace, key, changeVersion, source});
        }

        // An unknown namespace counts as a version mismatch.
        NamespaceKVManager namespaceKVManager = mNamespaceMap.get(namespace);
        if (namespaceKVManager == null) {
            return false;
        }
        return namespaceKVManager.isSameVersion(key, changeVersion, source);
    }

    public ScheduledFuture<?> load() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165426")) {
            return (ScheduledFuture) ipChange.ipc$dispatch("165426", new Object[]{this});
        }

        // The returned future lets callers wait for or cancel the disk-thread load.
        return OThreadFactory.executeDisk(this::loadFromFiles);
    }

    public boolean removeKeys(@NonNull String namespace, @NonNull Set<String> keys, int source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165459")) {
            return (boolean) ipChange.ipc$dispatch("165459", new Object[]{this, namespace, keys, source});
        }

        // Only the in-memory maps change here; disk entries are removed later through the delete
        // sets of an update batch.
        NamespaceKVManager namespaceKVManager = mNamespaceMap.get(namespace);
        if (namespaceKVManager == null) {
            return false;
        }
        return namespaceKVManager.removeKeys(keys, source);
    }

    public boolean updateKV(@NonNull String namespace, @NonNull String key, Object value, long version, int type, int source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165523")) {
            return (boolean) ipChange.ipc$dispatch("165523", new Object[]{this, namespace, key, value, version, type, source});
        }

        // Creates the namespace manager if needed and changes only memory. Disk is updated later
        // by updateLocalStorage, which reads these values back.
        NamespaceKVManager namespaceKVManager = getOrCreateNsKVManager(namespace);
        return namespaceKVManager.updateKV(key, value, version, type, source);
    }

    public ScheduledFuture<?> updateLocalStorage(NsUpdateBatch nsUpdateBatch) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165542")) {
            return (ScheduledFuture) ipChange.ipc$dispatch("165542", new Object[]{this, nsUpdateBatch});
        }

        // Outside the main process no disk write is scheduled and null is returned, so callers
        // must handle a null future.
        if (!GlobalOrange.isMainProcess) {
            OLog.w(TAG, "updateLocalStorage skipped in channel process");
            return null;
        }
        return OThreadFactory.executeDisk(() -> this.runLocalStorageUpdate(nsUpdateBatch));
    }

    /**
     * Collects one entry per onRead call into the outer manager's maps while adding up parse time
     * and key count for the boot stats.
     */
    public class ReadCallbackImpl implements IndexProtoFile.ReadKVRangeCallback {
        private static transient IpChange $ipChange;
        public long cost = 0;
        public int keyCount = 0;


        @Override
        public boolean onRead(String namespace, int kvStart, int byteLen, int source) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "165030")) {
                return (boolean) ipChange.ipc$dispatch("165030", new Object[]{this, namespace, kvStart, byteLen, source});
            }

            // The manager is created before the read, so a namespace appears in mNamespaceMap even
            // if its entry then fails.
            NamespaceKVManager namespaceKVManager = getOrCreateNsKVManager(namespace);
            try {
                long t0 = System.nanoTime();
                // 通过键索引信息获取键值
                OrangeProtoKV kv = mConfigProtoFile.readKV(kvStart, byteLen, true);
                // Only the readKV call is timed, in nanoseconds; restoreKV time is not included.
                cost += (System.nanoTime() - t0);
                if (kv == null) {
                    OLog.e(TAG, "[LOGICAL ERR] load value is null", "start", kvStart, "len", byteLen);
                    return false;
                }
                // 开始将单个变量KV添加到Namespace下
                String key = kv.key;
                // An entry without a key cannot be stored in the map and is rejected with false.
                if (TextUtils.isEmpty(key)) {
                    OLog.e(TAG, "[LOGICAL ERR] load key is empty", "start", kvStart, "len", byteLen);
                    return false;
                }

                namespaceKVManager.restoreKV(key, kv, source);
            } catch (Exception e) {
                OLog.e(TAG, "read value", e);
                return false;
            }

            // Counted only after a successful restore, so failed entries don't add to keyCount.
            ++keyCount;
            return true;
        }
    }
}
