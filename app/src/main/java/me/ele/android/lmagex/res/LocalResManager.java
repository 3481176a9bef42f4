/*
 * Resolves the content of a resource described by a ResModel by trying, in order, a developer
 * directory (debug builds only), an in-memory LRU cache, the download directory on disk and the
 * app's preset assets. It fills the model's file fields and records which source answered.
 * getLocalRes chains the interface methods that perform each lookup. Disk and preset hits are
 * cloned into the LRU cache under the file's unique id. Shared state is the singleton's two caches
 * plus ResModelCache, which holds database records and preset metadata. Other methods write
 * downloaded bytes, delete downloaded or developer files, list entries and empty the caches.
 */
package me.ele.android.lmagex.res;

import android.content.res.AssetManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import me.ele.android.lmagex.res.c.ResCache;
import me.ele.android.lmagex.res.c.ResPreloader;
import me.ele.android.lmagex.res.c.ResSource;
import me.ele.android.lmagex.res.c.ResWriter;
import me.ele.android.lmagex.res.db.ResModelCache;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.res.util.FileUtil2;
import me.ele.android.lmagex.res.util.Md5Util2;
import me.ele.android.lmagex.res.util.ResLog;

public class LocalResManager implements ResSource, ResWriter, ResCache, ResPreloader {

    private static final String TAG = "ResManager";

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile LocalResManager instance;

    /**
     * Bounded cache of cloned models keyed by file unique id; its capacity comes from
     * ResInitialize.getResCacheSize() when the singleton is built.
     */
    private final LruCache<String, ResModel> memoryCache;

    /**
     * Unbounded and never evicted on its own; entries leave only through get or clearMemory.
     * ConcurrentHashMap rejects null keys and values, so put with a null key throws here.
     */
    private final Map<String, ResModel> pinnedCache;

    private LocalResManager() {
        memoryCache = new LruCache<String, ResModel>(ResInitialize.getResCacheSize()) {
            @Override
            protected int sizeOf(String key, ResModel resModel) {
                // The default LruCache sizeOf returns 1, so capacity counts entries rather than
                // bytes: a size of 50 holds 50 models.
                return super.sizeOf(key, resModel);
            }
        };
        pinnedCache = new ConcurrentHashMap<>();
    }

    /**
     * The first null check skips locking once the instance exists; the second stops two threads
     * that both saw null from each building an instance.
     */
    public static LocalResManager getInstance() {
        if (instance == null) {
            synchronized (LocalResManager.class) {
                if (instance == null) {
                    instance = new LocalResManager();
                }
            }
        }
        return instance;
    }

    public boolean getLocalRes(ResModel resModel) {
        return getLocalRes(resModel, false);
    }

    /**
     * Returns true only when some source succeeded and left non-null fileData. A success with null
     * fileData still reports failure. On success, source is one of dev, memory, disk, preset or
     * preset_gzip.
     */
    public boolean getLocalRes(ResModel resModel, boolean compareMd5) {

        if (resModel == null) {
            ResLog.warn(TAG, "【getLocalRes】resModel param is null");
            return false;
        }

        boolean isSuccess = false;

        // 0 开发调试包
        if (ResInitialize.isDebug()) {
            // Reads the developer copy. This step is skipped outside debug builds, so a leftover
            // dev file has no effect in release.
            isSuccess = delete(resModel);
            if (isSuccess) {
                resModel.source = "dev";
            }
        }

        // 1 从内存中search
        if (!isSuccess) {
            // Passing false consults only the LRU cache; pinned entries are never used by this
            // lookup.
            isSuccess = insert(resModel, false, compareMd5);
            if (isSuccess) {
                resModel.source = "memory";
            }
        }

        // 2 从沙盒中search
        if (!isSuccess) {
            // Disk lookup, which may fall back to the newest stored version when downgradeStrategy
            // is latest and no md5 check is asked for.
            isSuccess = write(resModel, compareMd5);
            if (isSuccess) {
                resModel.source = "disk";
            }
        }

        // 3 基线资源
        if (!isSuccess) {
            // The preset reader sets resModel.gzip itself when it reads a gzip asset, which is why
            // the source label is chosen after the call.
            isSuccess = restore(resModel, compareMd5);
            if (isSuccess) {
                if (resModel.gzip) {
                    resModel.source = "preset_gzip";
                } else {
                    resModel.source = "preset";
                }
            }
        } else {

            // 磁盘资源是降级得到的其他版本时，尝试改用不低于它的基线资源

            if (TextUtils.equals(resModel.source, "disk")
                    && TextUtils.equals(resModel.downgradeStrategy, "latest")
                    && resModel.version != resModel.fileVersion) {

                // The disk result is saved first because restore overwrites fileUniqueId,
                // fileVersion and fileMd5 before it can still fail, for example when the asset is
                // missing.
                String tempFilePath = resModel.filePath;
                String tempFileUniqueId = resModel.fileUniqueId;
                int tempFileVersion = resModel.fileVersion;
                String tempFileMd5 = resModel.fileMd5;
                Object tempFileData = resModel.fileData;

                // 强制搜索基线
                boolean success = restore(resModel, compareMd5);

                // 基线回退成功
                if (success && resModel.fileVersion >= tempFileVersion) {
                    // The preset wins when its version is at least the disk fallback's. Request 5,
                    // disk latest 3, preset 4 gives preset; preset 2 puts the disk values back. A
                    // successful restore has already cached the preset either way.
                    ResLog.info(TAG, "【getLocalRes】【" + resModel.uniqueId + "】 the latest disk downgrade res version: " + tempFileVersion + ", the preset res version: " + resModel.fileVersion);
                    if (resModel.gzip) {
                        resModel.source = "preset_gzip";
                    } else {
                        resModel.source = "preset";
                    }
                } else {
                    ResLog.info(TAG, "【getLocalRes】【" + resModel.uniqueId + "】 the latest disk downgrade res version: " + tempFileVersion + ", the preset res version: " + resModel.fileVersion);
                    resModel.filePath = tempFilePath;
                    resModel.fileUniqueId = tempFileUniqueId;
                    resModel.fileVersion = tempFileVersion;
                    resModel.fileMd5 = tempFileMd5;
                    resModel.fileData = tempFileData;
                    resModel.source = "disk";
                }
            }
        }

        // The developer reader always sets non-null content, so the null check matters for the
        // memory, disk and preset paths.
        if (isSuccess && resModel.fileData != null) {
            ResLog.info(TAG, "【getLocalRes】【" + resModel.uniqueId + "】 done，the target res model：" + resModel.toString());
            return true;
        } else {
            ResLog.info(TAG, "【getLocalRes】【" + resModel.uniqueId + "】 resModel load failed");
            return false;
        }
    }

    /**
     * Writes the bytes into the download directory and records the model, with md5 and absolute
     * path, in ResModelCache.
     */
    @Override
    public boolean saveWithData(String resType, String resName, int resVersion, String resMd5, byte[] fileData) {

        if (!validateParam(resType, resName, resVersion)) {
            return false;
        }

        String uniqueId = buildUniqueId(resType, resName, resVersion);

        // The file name is the unique id itself, the same path the unsynced branch of write builds
        // as directory plus slash plus id.
        File file = new File(ResInitialize.getDownloadDirectory(), uniqueId);

        boolean success = FileUtil2.writeBytesToFile(file, fileData);
        if (!success) {
            return false;
        }

        ResModel resModel = new ResModel(resType, resName, resVersion);
        resModel.fileMd5 = resMd5;
        resModel.filePath = file.getAbsolutePath();
        ResModelCache.getInstance().putResModel(resModel);
        return false;
    }

    /**
     * Finds the downloaded copy, through ResModelCache records when the database is synced,
     * otherwise by the expected path. Copies its content and metadata into resModel and caches a
     * clone.
     */
    @Override
    public boolean write(ResModel resModel, boolean compareMd5) {

        if (resModel == null) {
            return false;
        }

        String resUniqueId = resModel.uniqueId;

        ResModel targetResModel = null;
        String filePath = null;
        String fileContent = null;

        if (ResInitialize.isDatabaseSynced()) {

            // A record counts only if it has a non-empty filePath; the file itself is checked
            // further down.
            targetResModel = validateFileExist(resUniqueId);

            if (targetResModel == null && TextUtils.equals(resModel.downgradeStrategy, "latest")) {

                // 需要校验 md5 时不降级到最新的磁盘资源
                if (compareMd5) {
                    // An md5 check means the exact version must be present, so no older version is
                    // tried.
                    ResLog.warn(TAG, "【getDiskRes】【" + resModel.uniqueId + "】 The target res in download is empty, compareMd5: " + compareMd5);
                    return false;
                }

                // Returns the newest stored record for the same type and name, whatever its
                // version; it is not filtered by filePath.
                targetResModel = ResModelCache.getInstance().getLatestResModel(resModel.uniqueIdWithoutVersion);
                ResLog.warn(TAG, "【【getDiskRes】【" + resModel.uniqueId + "】downgrade disk latest");
            }

            if (targetResModel == null) {
                ResLog.warn(TAG, "【getDiskRes】【" + resModel.uniqueId + "】not found targetResModel");
                return false;
            }

            // Mostly reached through the downgrade path, since validateFileExist already rejects
            // records without a path.
            if (TextUtils.isEmpty(targetResModel.filePath)) {

                // 记录中没有文件路径，删除该资源的记录
                save(targetResModel.type, targetResModel.name, targetResModel.version, targetResModel.md5);

                ResLog.warn(TAG, "【getDiskRes】【" + resModel.uniqueId + "】found targetResModel but filePath is empty , resModel = " + targetResModel.toString());
                return false;
            }

            File file = new File(targetResModel.filePath);

            if (!file.exists()) {
                ResLog.warn(TAG, "【getDiskRes】【" + resModel.uniqueId + "】error, file not exist: " + resModel.filePath);
                return false;
            }

            try {
                // A FileNotFoundException here, such as a file removed after the exists check,
                // leaves fileContent null and the empty check below rejects it.
                FileInputStream fio = new FileInputStream(file);
                fileContent = FileUtil2.readInputStream(fio);
            } catch (FileNotFoundException e) {
                ResLog.error(TAG, "【getDiskRes】【" + resModel.uniqueId + "】error, file not exist", e, new Object[0]);
            }

            if (TextUtils.isEmpty(fileContent)) {
                ResLog.warn(TAG, "【getDiskRes】【" + resModel.uniqueId + "】error, fileContent is empty");
                return false;
            }

        } else {
            // 数据库未同步
            String downloadDirectory = ResInitialize.getDownloadDirectory();
            // Without a synced database there is no record and no downgrade; only the exact
            // version's file is tried.
            filePath = downloadDirectory + "/" + resModel.uniqueId;
            ResLog.info(TAG, "【getDiskRes】【" + resModel.uniqueId + "】database not sync, try read direct: " + filePath);
            File file = new File(filePath);
            if (!file.exists()) {
                ResLog.warn(TAG, "【getDiskRes】【" + resModel.uniqueId + "】error, file not exist: " + resModel.filePath);
                return false;
            }

            try {
                FileInputStream fio = new FileInputStream(file);
                fileContent = FileUtil2.readInputStream(fio);
            } catch (FileNotFoundException e) {
                ResLog.error(TAG, "【getDiskRes】【" + resModel.uniqueId + "】error, file not exist", e, new Object[0]);
            }

            if (TextUtils.isEmpty(fileContent)) {
                ResLog.warn(TAG, "【getDiskRes】【" + resModel.uniqueId + "】 error, fileContent is empty");
                return false;
            }
        }

        // In the synced case the stored record's md5 is trusted as is; otherwise the md5 is
        // computed from the text just read.
        if (compareMd5) {
            String fileMd5;
            if (targetResModel != null) {
                fileMd5 = targetResModel.fileMd5;
            } else {
                fileMd5 = Md5Util2.getStringMd5(fileContent);
            }

            if (!validateMd5(fileMd5, resModel.md5)) {
                return false;
            }
        }

        // After a downgrade fileUniqueId and fileVersion describe the older file, not the
        // requested version.
        if (targetResModel != null) {
            resModel.fileUniqueId = targetResModel.uniqueId;
            resModel.fileVersion = targetResModel.version;
            resModel.fileMd5 = targetResModel.fileMd5;
            resModel.filePath = targetResModel.filePath;
            resModel.fileData = fileContent;
        } else {
            resModel.filePath = filePath;
            resModel.fileUniqueId = resModel.uniqueId;
            resModel.fileVersion = resModel.version;
            resModel.fileMd5 = Md5Util2.getStringMd5(fileContent);
            resModel.fileData = fileContent;
        }

        // Cached under fileUniqueId. After a downgrade that is the older version's id, so a later
        // memory lookup by the requested uniqueId misses it.
        put(resModel.fileUniqueId, resModel, false);
        return true;
    }

    /**
     * Deletes the downloaded file for the given type, name and version and then its record. It
     * returns true when there is nothing to delete, and false only for invalid parameters or a
     * failed delete. resMd5 is not used.
     */
    @Override
    public boolean save(String resType, String resName, int resVersion, String resMd5) {

        if (!validateParam(resType, resName, resVersion)) {
            return false;
        }

        String filePath = null;

        // In synced mode the path comes from the record, and a missing record is treated as
        // already deleted.
        if (ResInitialize.isDatabaseSynced()) {
            String oldUniqueId = buildUniqueId(resType, resName, resVersion);
            ResModel oldResModel = validateFileExist(oldUniqueId);
            if (oldResModel == null) {
                return true;
            }
            filePath = oldResModel.filePath;
        } else {
            // 数据库未同步
            String downloadDirectory = ResInitialize.getDownloadDirectory();
            filePath = downloadDirectory + "/" + buildUniqueId(resType, resName, resVersion);
        }

        File file = new File(filePath);

        if (!file.exists()) {
            return true;
        }

        // The record is removed only after the file delete succeeds, so a failed delete keeps
        // both.
        if (file.delete()) {
            ResModelCache.getInstance().removeResModel(new ResModel(resType, resName, resVersion));
            return true;
        }
        return false;
    }

    @Override
    public void flush() {
        String downloadDirectory = ResInitialize.getDownloadDirectory();
        File downloadFile = new File(downloadDirectory);
        FileUtil2.deleteDirectory(downloadFile);
    }

    /**
     * Reads the developer copy named by a fixed prefix plus the resource name. Type and version
     * play no part, so every version of a name maps to one file. filePath is left untouched.
     */
    @Override
    public boolean delete(ResModel resModel) {

        if (resModel == null) {
            return false;
        }

        String devName = "eleme@" + resModel.name;

        File file = new File(ResInitialize.getDevDirectory(), devName);

        if (!file.exists()) {
            return false;
        }

        String fileContent = null;
        try {
            FileInputStream fio = new FileInputStream(file);
            fileContent = FileUtil2.readInputStream(fio);
        } catch (FileNotFoundException e) {
            if (ResInitialize.isDebug()) {
                ResLog.error(TAG, "【getDevRes】 error, file not exist", e, new Object[0]);
            }
        }

        if (TextUtils.isEmpty(fileContent)) {
            if (ResInitialize.isDebug()) {
                ResLog.warn(TAG, "【getDevRes】 error, fileContent is empty");
            }
            return false;
        }

        resModel.fileUniqueId = resModel.uniqueId;
        resModel.fileData = fileContent;
        // -1 and the literal dev md5 mark unversioned developer content, so an md5 comparison
        // against a real hash cannot match it.
        resModel.fileVersion = -1;
        // 0 开发包的基线文件固定为 dev
        resModel.fileMd5 = "dev";
        return true;
    }

    /**
     * Deletes the developer file whose name is resName exactly, with no prefix added, and returns
     * the delete result; the other parameters are unused.
     */
    @Override
    public boolean exists(String resType, String resName, int resVersion, String resMd5) {
        // 删除开发调试资源文件
        String filePath = ResInitialize.getDevDirectory() + "/" + resName;
        return new File(filePath).delete();
    }

    @Override
    public void clear() {
        // Deletes only direct children of the developer directory. listFiles returns null when the
        // directory is missing or unreadable, so nothing happens then.
        File dir = new File(ResInitialize.getDevDirectory());
        File[] listFiles = dir.listFiles();
        if (listFiles == null) {
            return;
        }
        for (File f : listFiles) {
            f.delete();
        }
    }

    @Override
    public List<ResModel> getAll() {
        List<ResModel> resList = null;
        File dir = new File(ResInitialize.getDevDirectory());
        File[] listFiles = dir.listFiles();
        if (listFiles == null) {
            return null;
        }
        resList = new ArrayList<>(listFiles.length);
        for (File f : listFiles) {
            ResModel resModel = new ResModel("mist", f.getName(), 1);
            resModel.source = "dev";
            resModel.filePath = f.getAbsolutePath();
            resList.add(resModel);
        }
        return resList;
    }


    @Override
    public void put(String key, ResModel resModel, boolean allowPinner) {
        if (resModel == null) {
            return;
        }

        ResModel cloneResModel = resModel.clone();

        if (allowPinner) {
            pinnedCache.put(key, cloneResModel);
        } else {
            memoryCache.put(key, cloneResModel);
        }
    }

    @Override
    public boolean insert(ResModel resModel, boolean isPinner, boolean compareMd5) {

        if (resModel == null) {
            return false;
        }

        ResModel targetResModel = null;

        if (isPinner) {
            targetResModel = pinnedCache.get(resModel.uniqueId);
        } else {
            targetResModel = memoryCache.get(resModel.uniqueId);
        }

        if (targetResModel == null) {
            return false;
        }

        if (compareMd5) {
            if (!validateMd5(targetResModel.fileMd5, resModel.md5)) {
                return false;
            }
        }

        resModel.fileUniqueId = targetResModel.fileUniqueId;
        resModel.fileVersion = targetResModel.fileVersion;
        resModel.fileMd5 = targetResModel.fileMd5;
        resModel.fileData = targetResModel.fileData;
        resModel.filePath = targetResModel.filePath;
        return true;
    }

    @Override
    public ResModel get(String key, boolean isPinned) {
        if (isPinned) {
            return pinnedCache.remove(key);
        }
        return memoryCache.remove(key);
    }

    @Override
    public List<ResModel> list() {
        List<ResModel> resList = null;
        Map<String, ResModel> snapshot = memoryCache.snapshot();
        if (snapshot == null) {
            return null;
        }
        resList = new ArrayList<>(snapshot.size());
        for (Map.Entry<String, ResModel> entry : snapshot.entrySet()) {
            resList.add(entry.getValue());
        }
        return resList;
    }

    @Override
    public void clearMemory() {
        // Empties both caches; disk files and ResModelCache records stay.
        pinnedCache.clear();
        memoryCache.evictAll();
    }

    @Override
    public boolean restore(ResModel resModel, boolean compareMd5) {

        if (resModel == null) {
            return false;
        }

        if (!ResModelCache.getInstance().isPresetLoaded()) {
            ResModelCache.getInstance().loadPresets();
        }

        String binaryPreset = ResInitialize.getRemoteConfig().getConfig("binary_preset");
        boolean useBinaryPreset = TextUtils.equals(binaryPreset, "1");

        ResModel destResModel = ResModelCache.getInstance().getPresetResModel(resModel.uniqueIdWithoutVersion);

        if (destResModel == null) {
            ResLog.info(TAG, "【getPresetRes】【" + resModel.uniqueId + "】res in lmagex_mist_preset.json is not exist");
            return false;
        }

        ResLog.info(TAG, "【getPresetRes】【" + resModel.uniqueId + "】the target version is " + resModel.version + ", the version in lmagex_mist_preset.json is " + destResModel.version + " compareMd5:" + compareMd5);

        // Without an md5 check any preset version is accepted: requesting 7 when the preset is 5
        // yields version 5.
        if ((resModel.version != destResModel.version) && compareMd5) {
            ResLog.info(TAG, "【getPresetRes】【" + resModel.uniqueId + "】not find target and not downgrade");
            return false;
        }

        // These fields are set before the md5 check and the asset read, so a later failure still
        // leaves them changed.
        resModel.fileUniqueId = destResModel.uniqueId;
        resModel.fileVersion = destResModel.version;
        resModel.fileMd5 = destResModel.fileMd5;

        if (compareMd5) {
            if (!validateMd5(resModel.fileMd5, resModel.md5)) {
                return false;
            }
        }

        Object fileContent = null;

        // 读模板
        if (useBinaryPreset && TextUtils.equals(resModel.type, "mist")) {
            long startTime = SystemClock.uptimeMillis();
            // The binary asset name is built from type mistb and the resource name rather than the
            // requested type.
            String resUniqueIdWithoutVersion = ResModel.uniqueIdWithoutVersion("mistb", resModel.name);
            fileContent = FileUtil2.readAssetBytes(ResInitialize.getApplication().getResources(), resUniqueIdWithoutVersion);
            ResLog.info(TAG, "【getPresetRes】【" + resModel.uniqueId + "】Use binary template, fileContent is null: " + (fileContent == null));
            ResLog.info(TAG, "【getPresetRes】read preset time: " + String.valueOf(SystemClock.uptimeMillis() - startTime));
        }

        // Falls back to the text or gzip asset when binary is disabled, the type is not mist, or
        // the binary asset is absent.
        if (fileContent == null) {
            if (destResModel.gzip) {
                ResLog.info(TAG, "【getPresetRes】【" + resModel.uniqueId + "】read gzip res");
                // The gzip asset name is the resource name plus .gzip, with no type.
                String gzipId = resModel.name + ".gzip";
                fileContent = FileUtil2.readGzipAssetFile(ResInitialize.getApplication().getResources(), gzipId);
                // 设置 gzip 标记
                resModel.gzip = true;
            } else {
                ResLog.info(TAG, "【getPresetRes】【" + resModel.uniqueId + "】read not gzip res");
                String uniqueId = resModel.uniqueIdWithoutVersion;
                fileContent = FileUtil2.readAssetFile(ResInitialize.getApplication().getResources(), uniqueId);
            }
        }

        if (fileContent == null) {
            ResLog.warn(TAG, "【getPresetRes】【" + resModel.uniqueId + "】res in asset is not exist");
            return false;
        }

        resModel.fileData = fileContent;

        // Cached under the preset's unique id, which can differ from the requested id when
        // versions differ.
        put(resModel.fileUniqueId, resModel, false);
        return true;
    }

    /**
     * Decompresses a gzip asset to outPutPath in 1024-byte chunks, overwriting any existing file.
     * Returns false after printing the stack trace on any IOException.
     */
    public boolean unGzipAsset(String gzipName, String outPutPath) {
        AssetManager am = ResInitialize.getApplication().getResources().getAssets();
        InputStream fi;
        try {
            fi = am.open(gzipName);
            GZIPInputStream gzipdataipunzip = new GZIPInputStream(fi);
            FileOutputStream fo = new FileOutputStream(outPutPath);
            int c;
            byte[] by = new byte[1024];
            while ((c = gzipdataipunzip.read(by)) != -1) {
                fo.write(by, 0, c);
            }
            gzipdataipunzip.close();
            fo.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<ResModel> getPending() {
        // Returns every record held by ResModelCache, not only those with a pending download.
        return ResModelCache.getInstance().getAllResModels();
    }

    private boolean validateParam(String resType, String resName, int resVersion) {
        // Only type and name are checked; any version, including zero or negative, passes.
        if (resType == null || resName == null) {
            ResLog.warn(TAG, "[validateParam] error, type: " + resType + ", name: " + resName + ", version: " + resVersion);
            return false;
        }
        return true;
    }

    private boolean validateMd5(String fileMd5, String resMd5) {
        // Both values must be non-empty and equal; the comparison is case-sensitive, so hex in
        // different case fails.
        if (TextUtils.isEmpty(resMd5)) {
            ResLog.warn(TAG, "[validateMd5] validate md5 is empty");
            return false;
        }

        if (TextUtils.isEmpty(fileMd5)) {
            ResLog.warn(TAG, "[validateMd5] file md5 is empty");
            return false;
        }

        if (!TextUtils.equals(fileMd5, resMd5)) {
            ResLog.warn(TAG, "[validateMd5] md5 not same, fileMd5: " + fileMd5 + ", validateMd5: " + resMd5);
            return false;
        }

        return true;
    }

    private ResModel validateFileExist(String uniqueId) {
        // Checks only the record, never the file system; a record whose file was removed still
        // passes.
        ResModel oldResModel = ResModelCache.getInstance().getResModel(uniqueId);
        if (oldResModel != null && !TextUtils.isEmpty(oldResModel.filePath)) {
            return oldResModel;
        }
        ResLog.warn(TAG, "[validateFileExist] file not exist");
        return null;
    }

    private String buildUniqueId(String resType, String resName, int resVersion) {
        return ResModel.uniqueId(resType, resName, resVersion);
    }
}
