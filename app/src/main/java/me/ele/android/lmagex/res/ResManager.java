/*
 * Resolves template resources from four tiers and writes the result into the caller's ResModel: a
 * developer directory in debug mode, in-memory caches, downloaded files, and assets bundled with
 * the app. getLocalRes drives the lookup. It calls store, checkResModel, loadPackageChildRes,
 * loadDiskRes and loadPresetRes in turn until one succeeds, and the disk, preset and package-child
 * loaders finish by caching a copy through putResModel. Data is kept as raw bytes when it carries
 * a binary header and decoded as UTF-8 text otherwise; zip packages get a marker string, and their
 * entries become child ResModels. Which templates may use the binary mistb or mist3 variants is
 * decided by remote config, read in isTemplateInMistb and cached in Mist3Config, whose fields must
 * be refreshed through updateConfig.
 */
package me.ele.android.lmagex.res;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.res.cache.ResCache;
import me.ele.android.lmagex.res.cache.ResEnvironment;
import me.ele.android.lmagex.res.cache.ResQuery;
import me.ele.android.lmagex.res.cache.ResRepository;
import me.ele.android.lmagex.res.db.ResInfoManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.res.util.FileUtil2;
import me.ele.android.lmagex.res.util.Md5Util2;
import me.ele.android.lmagex.res.util.ResLog;
import me.ele.base.log.LogUtil2;

/**
 * One shared instance (see getInstance) serves all four resource interfaces. Its two caches are
 * instance state, while the debug switches and the Mist3Config flags are static and shared across
 * the process.
 */
public class ResManager implements ResRepository, ResEnvironment, ResCache, ResQuery {

    /**
     * Every method here consults this first. When AndroidInstantRuntime.support reports the
     * method's id string, the call goes to ipc$dispatch with the arguments packed into an Object
     * array, and the body after it does not run. The nested cache subclass and Mist3Config repeat
     * the same pattern with their own field.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "ResManager";
    /**
     * This is written once, under the class lock in getInstance. It is volatile so that a thread
     * reading it outside the lock sees a fully constructed object.
     */
    private static volatile ResManager instance;
    // When set, downloaded (disk) resources are skipped; in debug mode preset binaries load regardless of version.
    public static boolean forceDiskRead = false;
    /**
     * Debug-only override: with debug mode on, isTemplateInMistb returns true for every name
     * without consulting remote config.
     */
    public static boolean devMistAllowed = false;
    /**
     * Debug-only override for the mist3 checks. With debug mode on, Mist3Config.isMist3Enabled and
     * isMist3Whitelisted both return true, which also lets isMistbMagic accept headers without any
     * remote config.
     */
    public static boolean devTemplateAllowed = false;
    /**
     * Capacity of memoryCache, in the units returned by sizeOfModel: an eighth of the native heap
     * size, never below 4096. For example, a 64 MiB native heap (67,108,864 bytes) gives
     * 8,388,608, and a heap under 32 KiB falls back to the 4096 floor.
     */
    private static final int memoryCacheSize = Math.max((int) android.os.Debug.getNativeHeapSize() / 8, 1024 * 4);

    /**
     * Cache of loaded resources keyed by file unique id. putResModel fills it for every
     * non-download load. LruCache evicts the least recently used entries once the summed sizes
     * pass memoryCacheSize.
     */
    private final LruCache<String, ResModel> memoryCache = new LruCache<String, ResModel>(memoryCacheSize) {
        private static transient IpChange $ipChange;

        @Override
        protected int sizeOf(String key, ResModel value) {
            return sizeOfModel(key, value);
        }

        // Approximates memory cost as four units per char for String data and one per byte for
        // byte arrays. A 1,000-char template counts 4,000, a 1,000-byte binary counts 1,000, and a
        // marker string such as disk_dir counts 32. A null model, null data or any other data type
        // counts 0, so such entries never push anything out of the cache.
        protected int sizeOfModel(String key, ResModel value) {
            IpChange ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange2, "145056")) {
                return ((Integer) ipChange2.ipc$dispatch("145056", new Object[]{this, key, value})).intValue();
            } else if (value == null || value.fileData == null) {
                return 0;
            } else {
                if (value.fileData instanceof String) {
                    return ((String) value.fileData).length() * 4;
                }
                if (value.fileData instanceof byte[]) {
                    return ((byte[]) value.fileData).length;
                }
                return 0;
            }
        }
    };
    /**
     * A separate cache for isDownload entries, keyed by unique id. Unlike memoryCache it has no
     * size bound, and entries leave only through getResModel or clearMemoryRes.
     */
    private final Map<String, ResModel> downloadCache = new ConcurrentHashMap<>();

    private ResManager() {
    }

    /**
     * Double-checked lazy creation. The unsynchronized null test keeps the common path lock-free,
     * and the second test under the lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static ResManager getInstance() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144624")) {
            return (ResManager) ipChange2.ipc$dispatch("144624", new Object[0]);
        } else if (ResManager.instance == null) {
            synchronized (ResManager.class) {
                if (ResManager.instance == null) {
                    ResManager.instance = new ResManager();
                }
            }
        }
        return ResManager.instance;
    }

    /**
     * Convenience overload that requests no md5 verification and neither binary variant.
     */
    public boolean getLocalRes(final ResModel resModel) {
        IpChange ipChange2 = $ipChange;
        return AndroidInstantRuntime.support(ipChange2, "144630") ? ((Boolean) ipChange2.ipc$dispatch("144630", new Object[]{this, resModel})).booleanValue() : getLocalRes(resModel, false);
    }

    /**
     * Adds the verification choice; neither binary variant is requested.
     */
    public boolean getLocalRes(final ResModel resModel, final boolean verifyResModel) {
        IpChange ipChange2 = $ipChange;
        return AndroidInstantRuntime.support(ipChange2, "144636") ? ((Boolean) ipChange2.ipc$dispatch("144636", new Object[]{this, resModel, Boolean.valueOf(verifyResModel)})).booleanValue() : getLocalRes(resModel, verifyResModel, false);
    }

    /**
     * isMistb asks for the mistb variant to be tried first; the mist3 flag stays false.
     */
    public boolean getLocalRes(final ResModel resModel, final boolean verifyResModel, final boolean isMistb) {
        IpChange ipChange2 = $ipChange;
        return AndroidInstantRuntime.support(ipChange2, "144643") ? ((Boolean) ipChange2.ipc$dispatch("144643", new Object[]{this, resModel, Boolean.valueOf(verifyResModel), Boolean.valueOf(isMistb)})).booleanValue() : getLocalRes(resModel, verifyResModel, isMistb, false);
    }

    /**
     * Fills resModel in place and returns true only when some tier succeeded and fileData ends up
     * non-null. Tiers run in a fixed order: dev directory (debug only), memory cache, package
     * child, disk, then preset, and source records the winner. For disk and preset, the binary
     * variant (mist3 if isMist3, else mistb) is attempted first on a copy, then the plain
     * resource. A null model logs an error and returns false.
     */
    public boolean getLocalRes(final ResModel resModel, final boolean verifyResModel, final boolean isMistb, final boolean isMist3) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144654")) {
            return ((Boolean) ipChange2.ipc$dispatch("144654", new Object[]{this, resModel, Boolean.valueOf(verifyResModel), Boolean.valueOf(isMistb), Boolean.valueOf(isMist3)})).booleanValue();
        } else if (resModel == null) {
            ResLog.error(TAG, "【getLocalRes】resModel param is null");
            return false;
        } else {
            // The tag set here names the resource. The finally block resets it under the same SDK
            // check, and each stage below sets its own tag and calls init afterwards, so log lines
            // carry the stage name.
            if (Build.VERSION.SDK_INT >= 18) {
                LogUtil2.setTag("getLocalRes#" + resModel.uniqueId);
            }
            try {
                ResLog.info(TAG, "getLocalRes start uniqueId = " + resModel.uniqueId);
                // Works on a clone retyped to the binary variant, so a failed binary attempt
                // leaves the caller's model untouched; only a successful attempt has its fields
                // copied back. For a name home at version 3 with isMist3 set, the clone's ids
                // become ResModel.uniqueId("mist3", "home", 3) and uniqueIdWithoutVersion("mist3",
                // "home").
                ResModel paramResModel = resModel.clone();
                paramResModel.type = isMist3 ? "mist3" : "mistb";
                paramResModel.uniqueId = ResModel.uniqueId(paramResModel.type, resModel.name, resModel.version);
                paramResModel.uniqueIdWithoutVersion = ResModel.uniqueIdWithoutVersion(paramResModel.type, resModel.name);
                boolean loadSuccess = false;
                // Dev files are consulted only in debug mode. store does not call putResModel, so
                // a dev hit is read again from the dev directory on every call instead of being
                // served from memory.
                if (ResInitialize.isDebugMode()) {
                    LogUtil2.setTag("getDevRes");
                    loadSuccess = store(resModel);
                    LogUtil2.init();
                    if (loadSuccess) {
                        resModel.source = "dev";
                    }
                }
                if (!loadSuccess) {
                    LogUtil2.setTag("getMemoryRes");
                    // A memory hit replaces the model's type and unique ids with those of the
                    // cached entry, which may belong to the binary variant.
                    loadSuccess = checkResModel(resModel, false, verifyResModel, isMistb, isMist3);
                    LogUtil2.init();
                    if (resModel.fileUniqueId == null) {
                        ResLog.info(TAG, "getMemoryRes fileUniqueId = null, uniqueId = " + resModel.uniqueId);
                    }
                    ResLog.info(TAG, "getLocalRes memory loadSuccess = " + loadSuccess + ", uniqueId = " + resModel.uniqueId + ", hashCode = " + resModel.hashCode() + ", fileData is null " + (resModel.fileData == null));
                    if (loadSuccess) {
                        resModel.source = "memory";
                    }
                }
                // A package child is resolved only from its own file path. The method returns here
                // whether that succeeds or fails, so the disk and preset tiers are never tried for
                // a child.
                if (!loadSuccess && resModel.isMistPackageChild()) {
                    LogUtil2.setTag("getPackageChildRes");
                    loadSuccess = loadPackageChildRes(resModel);
                    LogUtil2.init();
                    ResLog.info(TAG, "getLocalRes getPackageChildRes loadSuccess = " + loadSuccess + ", uniqueId = " + resModel.uniqueId + ", hashCode = " + resModel.hashCode() + ", fileData is null " + (resModel.fileData == null));
                    if (loadSuccess && resModel.fileData != null) {
                        if (ResInitialize.isDebugMode()) {
                            ResLog.debug(TAG, "【getLocalRes】【" + resModel.uniqueId + "】 done，the target res model：" + resModel.toString());
                        }
                        return true;
                    }
                    ResLog.error(TAG, "【getLocalRes】【" + resModel.uniqueId + "】 resModel load failed getPackageChildRes fail");
                    return false;
                } else if (!loadSuccess && !forceDiskRead) {
                    // The binary variant is tried only when the caller asked for it and the name
                    // passes the matching whitelist. Verification is always passed as false on
                    // this path, whatever verifyResModel says.
                    if ((isMistb && isTemplateInMistb(resModel.name)) || (isMist3 && isMist3Template(resModel.name))) {
                        LogUtil2.setTag("getDiskResMistB/Mist3");
                        loadSuccess = loadDiskRes(paramResModel, false);
                        LogUtil2.init();
                        ResLog.info(TAG, "getLocalRes getDiskRes mistb loadSuccess = " + loadSuccess + ", uniqueId = " + resModel.uniqueId + ", hashCode = " + resModel.hashCode() + ", fileData is null " + (resModel.fileData == null));
                    }
                    if (!loadSuccess) {
                        LogUtil2.setTag("getDiskRes");
                        loadSuccess = loadDiskRes(resModel, verifyResModel);
                        LogUtil2.init();
                        ResLog.info(TAG, "getLocalRes getDiskRes loadSuccess = " + loadSuccess + ", uniqueId = " + resModel.uniqueId + ", hashCode = " + resModel.hashCode() + ", fileData is null " + (resModel.fileData == null));
                    } else {
                        // Copies the binary variant's file identity and its type onto the caller's
                        // model; the caller's uniqueId stays the plain one. isPreset is false
                        // because the file came from the download directory.
                        resModel.putAllChildRes(paramResModel.getChildResMap());
                        resModel.unZipedDirPath = paramResModel.unZipedDirPath;
                        resModel.fileUniqueId = paramResModel.uniqueId;
                        resModel.fileVersion = paramResModel.version;
                        resModel.fileMd5 = paramResModel.fileMd5;
                        resModel.filePath = paramResModel.filePath;
                        resModel.fileData = paramResModel.fileData;
                        resModel.isPreset = false;
                        resModel.gzip = paramResModel.gzip;
                        resModel.type = paramResModel.type;
                    }
                    if (loadSuccess) {
                        resModel.source = "disk";
                    }
                }
                // Reached when dev, memory and disk all missed, or when disk was skipped. The
                // bundled assets are tried in the same order as disk: binary variant first, then
                // the plain resource.
                if (!loadSuccess) {
                    if ((isMistb && isTemplateInMistb(resModel.name)) || (isMist3 && isMist3Template(resModel.name))) {
                        LogUtil2.setTag("getPresetResMistB/Mist3");
                        loadSuccess = loadPresetRes(paramResModel, false);
                        LogUtil2.init();
                        ResLog.info(TAG, "getLocalRes getPresetRes mistb loadSuccess = " + loadSuccess + ", uniqueId = " + resModel.uniqueId + ", hashCode = " + resModel.hashCode() + ", fileData is null " + (resModel.fileData == null));
                    }
                    if (!loadSuccess) {
                        LogUtil2.setTag("getPresetRes");
                        loadSuccess = loadPresetRes(resModel, verifyResModel);
                        LogUtil2.init();
                        ResLog.info(TAG, "getLocalRes getPresetRes loadSuccess = " + loadSuccess + ", uniqueId = " + resModel.uniqueId + ", hashCode = " + resModel.hashCode() + ", fileData is null " + (resModel.fileData == null));
                    } else {
                        // Same copy-back as on the disk path, except that isPreset is set to true.
                        resModel.putAllChildRes(paramResModel.getChildResMap());
                        resModel.unZipedDirPath = paramResModel.unZipedDirPath;
                        resModel.fileUniqueId = paramResModel.uniqueId;
                        resModel.fileVersion = paramResModel.version;
                        resModel.fileMd5 = paramResModel.fileMd5;
                        resModel.filePath = paramResModel.filePath;
                        resModel.fileData = paramResModel.fileData;
                        resModel.isPreset = true;
                        resModel.gzip = paramResModel.gzip;
                        resModel.type = paramResModel.type;
                    }
                    if (loadSuccess) {
                        // gzip is set by loadPresetRes for compressed assets, or copied from the
                        // binary clone. It decides whether source reads preset_gzip or preset.
                        if (resModel.gzip) {
                            resModel.source = "preset_gzip";
                        } else {
                            resModel.source = "preset";
                        }
                    }
                } else if (!forceDiskRead && TextUtils.equals(resModel.source, "disk") && TextUtils.equals(resModel.downgradeStrategy, "latest") && resModel.version != resModel.fileVersion) {
                    // Snapshot of the disk result. loadPresetRes assigns fileUniqueId, fileVersion
                    // and fileMd5 before some of its checks, so a failed preset attempt can leave
                    // these fields overwritten; the saved values are what gets restored below.
                    String oldFilePath = resModel.filePath;
                    String oldFileUniqueId = resModel.fileUniqueId;
                    int oldFileVersion = resModel.fileVersion;
                    String oldFileMd5 = resModel.fileMd5;
                    Object oldFileData = resModel.fileData;
                    String oldFileType = resModel.type;
                    boolean oldFileGzip = resModel.gzip;
                    String oldUniqueId = resModel.uniqueId;
                    String oldIdWithoutVersion = resModel.uniqueIdWithoutVersion;
                    boolean presetSuccess = false;
                    if ((isMistb && isTemplateInMistb(resModel.name)) || (isMist3 && isMist3Template(resModel.name))) {
                        presetSuccess = loadPresetRes(paramResModel, false);
                    }
                    if (!presetSuccess) {
                        presetSuccess = loadPresetRes(resModel, verifyResModel);
                    } else {
                        resModel.putAllChildRes(paramResModel.getChildResMap());
                        resModel.unZipedDirPath = paramResModel.unZipedDirPath;
                        resModel.fileUniqueId = paramResModel.uniqueId;
                        resModel.fileVersion = paramResModel.version;
                        resModel.fileMd5 = paramResModel.fileMd5;
                        resModel.filePath = paramResModel.filePath;
                        resModel.fileData = paramResModel.fileData;
                        resModel.isPreset = true;
                        resModel.gzip = paramResModel.gzip;
                        resModel.type = paramResModel.type;
                    }
                    // A preset with a lower version than the disk file loses; at equal versions
                    // the preset is kept.
                    if (!presetSuccess || resModel.fileVersion < oldFileVersion) {
                        ResLog.debug(TAG, "【getLocalRes】【" + resModel.uniqueId + "】 the latest disk downgrade res version: " + oldFileVersion + ", the preset res version: " + resModel.fileVersion);
                        resModel.filePath = oldFilePath;
                        resModel.fileUniqueId = oldFileUniqueId;
                        resModel.fileVersion = oldFileVersion;
                        resModel.fileMd5 = oldFileMd5;
                        resModel.fileData = oldFileData;
                        resModel.source = "disk";
                        resModel.gzip = oldFileGzip;
                        resModel.type = oldFileType;
                        resModel.uniqueId = oldUniqueId;
                        resModel.uniqueIdWithoutVersion = oldIdWithoutVersion;
                    } else {
                        ResLog.debug(TAG, "【getLocalRes】【" + resModel.uniqueId + "】 the latest disk downgrade res version: " + oldFileVersion + ", the preset res version: " + resModel.fileVersion);
                        if (resModel.gzip) {
                            resModel.source = "preset_gzip";
                        } else {
                            resModel.source = "preset";
                        }
                    }
                }
                // A tier can report success with null fileData (loadDiskRes only logs that case),
                // so the data is checked here as well.
                if (!loadSuccess || resModel.fileData == null) {
                    ResLog.error(TAG, "【getLocalRes】【" + resModel.uniqueId + "】 resModel load failed, final loadSuccess is = " + loadSuccess + ", fileData is null = " + (resModel.fileData == null));
                    return false;
                }
                ResLog.info(TAG, "【getLocalRes】【" + resModel.uniqueId + "】 done，the target res model：" + resModel.getLogString());
                return true;
            } finally {
                if (Build.VERSION.SDK_INT >= 18) {
                    LogUtil2.init();
                }
            }
        }
    }

    /**
     * Accepts only arrays longer than three bytes whose first three bytes match a fixed signature.
     * Null or shorter input returns false.
     */
    public static boolean isMistMagic(final byte[] bytes) {
        IpChange ipChange2 = $ipChange;
        return AndroidInstantRuntime.support(ipChange2, "144394") ? ((Boolean) ipChange2.ipc$dispatch("144394", new Object[]{bytes})).booleanValue() : bytes != null && bytes.length > 3 && bytes[0] == 0x4D && bytes[1] == 0x53 && bytes[2] == 0x54;
    }

    // "MIST" header followed by a big-endian version field equal to 3.
    public static boolean isMistbMagic(final byte[] bytes) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144384")) {
            return ((Boolean) ipChange2.ipc$dispatch("144384", new Object[]{bytes})).booleanValue();
        } else if (!Mist3Config.isMist3Enabled() || bytes == null || bytes.length <= 28 || bytes[0] != 0x4D || bytes[1] != 0x49 || bytes[2] != 0x53 || bytes[3] != 0x54) {
            return false;
        }
        return ((int) (((bytes[7] | ((bytes[6] << 8) | (bytes[4] << 24))) | (bytes[5] << 16)) & 0xFFFFFFFF)) == 3;
    }

    /**
     * The loaders use this to decide whether to keep data as bytes or decode it as UTF-8 text.
     */
    public static boolean isMistBinary(final byte[] bytes) {
        IpChange ipChange2 = $ipChange;
        return AndroidInstantRuntime.support(ipChange2, "144400") ? ((Boolean) ipChange2.ipc$dispatch("144400", new Object[]{bytes})).booleanValue() : isMistMagic(bytes) || isMistbMagic(bytes);
    }

    /**
     * Loads a package child whose filePath was set by putChildRes. It reads from the APK assets
     * when isAsset is set and from the unzipped directory otherwise. On success the file fields
     * mirror the requested ones, and a copy is cached under uniqueId in memoryCache.
     */
    public boolean loadPackageChildRes(ResModel resModel) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144693")) {
            return ((Boolean) ipChange2.ipc$dispatch("144693", new Object[]{this, resModel})).booleanValue();
        }
        long startTime = SystemClock.uptimeMillis();
        Object fileData = null;
        if (resModel.isAsset) {
            try {
                // Any failure opening or reading the asset, including a missing entry, is caught
                // and reported as a miss.
                fileData = FileUtil2.readStreamBytes(ResInitialize.getApplication().getAssets().open(resModel.filePath));
            } catch (Throwable tr) {
                ResLog.debug(TAG, "【【getPackageChildRes】【" + resModel.uniqueId + "】error, asset byte file not exist: " + resModel.filePath, tr, new Object[0]);
                return false;
            }
            ResLog.debug(TAG, "recordTime getPackageChildRes readBytes from asset " + resModel.filePath + " cost " + (SystemClock.uptimeMillis() - startTime));
        } else {
            String path = resModel.filePath;
            if (new File(path).exists()) {
                fileData = FileUtil2.readFileToBytes(path);
                ResLog.debug(TAG, "recordTime getPackageChildRes readBytes from disk " + resModel.filePath + " cost " + (SystemClock.uptimeMillis() - startTime));
            } else {
                ResLog.error(TAG, "【【getPackageChildRes】【" + resModel.uniqueId + "】error, file not exist: " + path);
                return false;
            }
        }
        // If reading produced null, isMistBinary is false and the String constructor throws a
        // NullPointerException, which the catch below turns into a false return.
        if (!isMistBinary((byte[]) fileData)) {
            long startTime2 = SystemClock.uptimeMillis();
            try {
                fileData = new String((byte[]) fileData, "utf-8");
            } catch (Throwable tr2) {
                ResLog.debug(TAG, "【【getPackageChildRes】【" + resModel.uniqueId + "】error, asset string file not exist: " + resModel.filePath, tr2, new Object[0]);
                return false;
            }
            ResLog.debug(TAG, "recordTime getPackageChildRes readString " + resModel.filePath + " cost " + (SystemClock.uptimeMillis() - startTime2));
        }
        // A byte array always passes this test; only an empty decoded string is rejected. An empty
        // file therefore fails: it has no binary header, decodes to an empty string, and falls
        // through to the error.
        if (!(fileData instanceof String) || !TextUtils.isEmpty((String) fileData)) {
            resModel.fileData = fileData;
            resModel.fileVersion = resModel.version;
            resModel.fileMd5 = Md5Util2.getMd5(fileData);
            resModel.fileUniqueId = resModel.uniqueId;
            // The child takes its parent's source, for example disk or preset_gzip, so the
            // reported tier is that of the package that holds it.
            if (resModel.parent != null) {
                resModel.source = resModel.parent.source;
            }
            if (resModel.fileUniqueId == null) {
                ResLog.error(TAG, "getPackageChildRes fileUniqueId = null, uniqueId = " + resModel.uniqueId);
            }
            putResModel(resModel.fileUniqueId, resModel, false);
            return true;
        }
        ResLog.error(TAG, "【getPackageChildRes】【" + resModel.uniqueId + "】error, file content is empty");
        return false;
    }

    /**
     * Writes the bytes to the download directory under the resource's unique id, the same path
     * loadDiskRes reads when the database is not synced. It then records type, name, version, md5
     * and the absolute path through ResInfoManager. A null type or name, or a failed write,
     * returns before anything is recorded.
     */
    @Override
    public boolean saveDownloadRes(final String type, final String name, final int version, final String md5, final byte[] fileData) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144917")) {
            return ((Boolean) ipChange2.ipc$dispatch("144917", new Object[]{this, type, name, Integer.valueOf(version), md5, fileData})).booleanValue();
        } else if (!validateParam(type, name, version)) {
            return false;
        } else {
            String uniqueId = buildUniqueId(type, name, version);
            File target = new File(ResInitialize.getDownloadDirectory(), uniqueId);
            if (!FileUtil2.writeBytesToFile(target, fileData)) {
                return false;
            }
            ResModel resInfo = new ResModel(type, name, version);
            resInfo.fileMd5 = md5;
            resInfo.filePath = target.getAbsolutePath();
            ResInfoManager.getInstance().putDownloadResInfo(resInfo);
            return false;
        }
    }

    /**
     * Loads a downloaded resource. With a synced database, the file is located through its
     * ResInfoManager record, or under the latest strategy through the newest record for that
     * resource. Without a synced database it is read from downloadDir/uniqueId. Binary types load
     * only when their whitelist allows them, packages are unzipped and validated, and every
     * success is cached in memoryCache under fileUniqueId.
     */
    @Override
    public boolean loadDiskRes(ResModel resModel, boolean verifyResModel) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144568")) {
            return ((Boolean) ipChange2.ipc$dispatch("144568", new Object[]{this, resModel, Boolean.valueOf(verifyResModel)})).booleanValue();
        }
        if (resModel == null) {
            return false;
        }
        long startTime = SystemClock.uptimeMillis();
        // A model already retyped to mistb or mist3 is refused unless its name passes the matching
        // whitelist, so the binary clone from getLocalRes cannot load a file the current config
        // does not allow.
        boolean useMistb = isTemplateInMistb(resModel.name);
        if (TextUtils.equals(resModel.type, "mistb") && !useMistb) {
            return false;
        }
        boolean useMist3 = isMist3Template(resModel.name);
        if (TextUtils.equals(resModel.type, "mist3") && !useMist3) {
            return false;
        }
        // Marker kept as fileData for packages, whose actual content lives in the child models.
        Object fileData = "disk_dir";
        if (ResInitialize.isDatabaseSynced()) {
            ResModel targetResModel = queryDownloadModel(resModel.uniqueId);
            // Downgrade fallback: with no record for the exact version and the latest strategy,
            // the newest record for the same versionless id is used. If verification was
            // requested, an exact record is required and the method returns false instead.
            if (targetResModel == null && TextUtils.equals(resModel.downgradeStrategy, "latest")) {
                if (verifyResModel) {
                    ResLog.warn(TAG, "【getDiskRes】【" + resModel.uniqueId + "】 The target res in download is empty, compareMd5: " + verifyResModel);
                    return false;
                }
                targetResModel = ResInfoManager.getInstance().getLatestResModel(resModel.uniqueIdWithoutVersion);
                ResLog.info(TAG, "【【getDiskRes】【" + resModel.uniqueId + "】downgrade disk latest");
            }
            if (targetResModel == null) {
                ResLog.warn(TAG, "【getDiskRes】【" + resModel.uniqueId + "】not found targetResModel");
                return false;
            } else if (TextUtils.isEmpty(targetResModel.filePath)) {
                removeDownloadRes(targetResModel.type, targetResModel.name, targetResModel.version, targetResModel.md5);
                ResLog.warn(TAG, "【getDiskRes】【" + resModel.uniqueId + "】found targetResModel but filePath is empty , resModel = " + targetResModel.toString());
                return false;
            } else if (!new File(targetResModel.filePath).exists()) {
                ResLog.warn(TAG, "【getDiskRes】【" + resModel.uniqueId + "】error, file not exist1: " + resModel.filePath);
                return false;
            } else {
                Map<String, ResModel> resMap;
                String str;
                // With mist3 on, the mistb and mist3 types must carry a binary header. A file that
                // fails the check leaves fileData null, but the load continues, is cached, and
                // returns true; getLocalRes then rejects it by its final null check.
                if (Mist3Config.isMist3Enabled() && (TextUtils.equals(targetResModel.type, "mistb") || TextUtils.equals(targetResModel.type, "mist3"))) {
                    ResLog.info(TAG, "getDisk isDatabaseSync mistb uniqueId = " + targetResModel.uniqueId);
                    byte[] bytes = FileUtil2.readFileToBytes(targetResModel.filePath);
                    if (!isMistBinary(bytes)) {
                        ResLog.error(TAG, "getDisk isDatabaseSync mistb/mist3 bytes checkmistbormist3 fail, uniqueId = " + targetResModel.uniqueId);
                        fileData = null;
                    } else {
                        fileData = bytes;
                    }
                    resMap = null;
                    str = null;
                } else if (targetResModel.isMistPackage()) {
                    ResLog.info(TAG, "getDisk isDatabaseSync mistpackage uniqueId = " + targetResModel.uniqueId);
                    // The unzipped copy lives at a path derived from the archive path, type, name
                    // and version.
                    str = ResModel.unZipedFilePath(targetResModel.filePath, targetResModel.type, targetResModel.name, targetResModel.version);
                    File unZipedDir = new File(str);
                    // Unzips again when the directory is missing, has no config.json, or fails
                    // validateUnzipped; otherwise an earlier extraction is reused as it is. After
                    // a fresh unzip the archive's md5 is recomputed from the file itself.
                    if (!unZipedDir.exists() || !new File(str, "config.json").exists() ? true : true ^ validateUnzipped(str)) {
                        LogUtil2.setTag("disk#needUnzip#true");
                        if (unZipedDir.exists()) {
                            unZipedDir.delete();
                        }
                        LogUtil2.setTag("disk#unzip");
                        // A null result from unZipFile means extraction failed.
                        byte[] unzipResult = FileUtil2.unZipFile(targetResModel.filePath, str);
                        LogUtil2.init();
                        if (unzipResult == null) {
                            ResLog.warn(TAG, "【getDiskRes】 error, unZiped error1");
                            LogUtil2.init();
                            return false;
                        } else if (!validateUnzipped(str)) {
                            ResLog.error(TAG, "【getDiskRes】 error, unZiped error1, isIntegrity is false, " + resModel.uniqueId);
                            unZipedDir.delete();
                            LogUtil2.init();
                            return false;
                        } else {
                            targetResModel.fileMd5 = Md5Util2.getFileMd5(targetResModel.filePath);
                            LogUtil2.init();
                        }
                    }
                    // Each entry with exactly one dot and an accepted extension becomes a child
                    // model keyed by its base name.
                    resMap = getFileChildResMap(resModel, unZipedDir);
                    ResLog.debug(TAG, "recordTime getDiskMistPackage from db cost " + (SystemClock.uptimeMillis() - startTime));
                } else {
                    // Non-package path. It runs unless mist3 is off and the type is mistb; that
                    // case has its own branch below, which accepts only the older header.
                    if (Mist3Config.isMist3Enabled() || !TextUtils.equals(targetResModel.type, "mistb")) {
                        byte[] bytes = FileUtil2.readFileToBytes(targetResModel.filePath);
                        if (bytes == null) {
                            ResLog.error(TAG, "getDisk isDatabaseSync mistb bytes is null, uniqueId = " + targetResModel.uniqueId);
                            return false;
                        }
                        // mistnext data is always kept as raw bytes. Other types keep bytes only
                        // when they carry a binary header and are otherwise decoded as UTF-8.
                        if (!TextUtils.equals(targetResModel.type, "mistnext")) {
                            if (!isMistBinary(bytes)) {
                                ResLog.info(TAG, "getDisk isDatabaseSync string uniqueId = " + targetResModel.uniqueId);
                                try {
                                    fileData = new String(bytes, "utf-8");
                                } catch (Exception e) {
                                    ResLog.warn(TAG, "【getDiskRes】【" + resModel.uniqueId + "】error, file not exist", e);
                                    fileData = null;
                                }
                            } else {
                                ResLog.info(TAG, "getDisk isDatabaseSync mistb2/mist3 uniqueId = " + targetResModel.uniqueId);
                                fileData = bytes;
                            }
                        } else {
                            fileData = bytes;
                        }
                        // Downloaded non-binary resources are always checked against their md5.
                        verifyResModel = true;
                    } else {
                        ResLog.info(TAG, "getDisk isDatabaseSync mistb uniqueId = " + targetResModel.uniqueId);
                        byte[] bytes = FileUtil2.readFileToBytes(targetResModel.filePath);
                        if (!isMistMagic(bytes)) {
                            ResLog.error(TAG, "getDisk isDatabaseSync mistb bytes checkmistb fail, uniqueId = " + targetResModel.uniqueId);
                            fileData = null;
                        } else {
                            fileData = bytes;
                        }
                    }
                    resMap = null;
                    str = null;
                }
                // The lmagex type is exempt from the md5 check. validateMd5 also fails when the
                // expected md5 is empty, so a forced check rejects a request whose md5 is null
                // even when the file is intact.
                if (verifyResModel && !TextUtils.equals(targetResModel.type, "lmagex") && !validateMd5(resModel.uniqueId, targetResModel.fileMd5, resModel.md5)) {
                    return false;
                }
                // The caller's model is written only after every check has passed, so each earlier
                // false return leaves it as it was.
                resModel.putAllChildRes(resMap);
                resModel.unZipedDirPath = str;
                resModel.fileUniqueId = targetResModel.uniqueId;
                resModel.fileVersion = targetResModel.version;
                resModel.fileMd5 = targetResModel.fileMd5;
                resModel.filePath = targetResModel.filePath;
                resModel.fileData = fileData;
                resModel.isPreset = false;
            }
        } else {
            // This unsynced fallback relies on the layout used by saveDownloadRes: the file name
            // is exactly the requested uniqueId, so no downgrade to another version is possible
            // here.
            String filePath2 = ResInitialize.getDownloadDirectory() + "/" + resModel.uniqueId;
            ResLog.debug(TAG, "【getDiskRes】【" + resModel.uniqueId + "】database not sync, try read direct: " + filePath2);
            if (!new File(filePath2).exists()) {
                ResLog.warn(TAG, "【getDiskRes】【" + resModel.uniqueId + "】error, file not exist2: " + resModel.filePath);
                return false;
            }
            Object obj;
            String fileMd5;
            // Binary types with mist3 on must pass the header check, and on this path a failure
            // returns false.
            if (Mist3Config.isMist3Enabled() && (TextUtils.equals(resModel.type, "mistb") || TextUtils.equals(resModel.type, "mist3"))) {
                ResLog.info(TAG, "getDisk mistb uniqueId = " + resModel.uniqueId);
                byte[] bytes = FileUtil2.readFileToBytes(filePath2);
                obj = bytes;
                if (!isMistBinary(bytes)) {
                    ResLog.error(TAG, "getDisk mistb/mist3 bytes checkmistbormist3 fail, uniqueId = " + resModel.uniqueId);
                    return false;
                }
                fileMd5 = Md5Util2.getMd5(obj);
            } else if (!resModel.isMistPackage()) {
                byte[] bytes = FileUtil2.readFileToBytes(filePath2);
                if (bytes == null) {
                    ResLog.error(TAG, "getDisk bytes is null, uniqueId = " + resModel.uniqueId);
                    return false;
                }
                if (!TextUtils.equals(resModel.type, "mistnext")) {
                    if (!isMistBinary(bytes)) {
                        ResLog.info(TAG, "getDisk string uniqueId = " + resModel.uniqueId);
                        try {
                            obj = new String(bytes, "utf-8");
                        } catch (Exception e2) {
                            ResLog.warn(TAG, "【getDiskRes】【" + resModel.uniqueId + "】error, file not exist", e2);
                            obj = null;
                        }
                    } else {
                        ResLog.info(TAG, "getDisk mistb2/mist3 uniqueId = " + resModel.uniqueId);
                        obj = bytes;
                    }
                } else {
                    obj = bytes;
                }
                fileMd5 = Md5Util2.getMd5(obj);
                verifyResModel = true;
            } else if (!Mist3Config.isMist3Enabled() && TextUtils.equals(resModel.type, "mistb")) {
                ResLog.info(TAG, "getDisk mistb uniqueId = " + resModel.uniqueId);
                byte[] bytes = FileUtil2.readFileToBytes(filePath2);
                obj = bytes;
                if (!isMistMagic(bytes)) {
                    ResLog.error(TAG, "getDisk mistb bytes checkmistb fail, uniqueId = " + resModel.uniqueId);
                    return false;
                }
                fileMd5 = Md5Util2.getMd5(obj);
            } else {
                fileMd5 = resModel.md5;
                obj = "disk_dir";
            }
            if (verifyResModel && !TextUtils.equals(resModel.type, "lmagex") && !validateMd5(resModel.uniqueId, fileMd5, resModel.md5)) {
                return false;
            }
            String unZipedDirPath;
            if (resModel.isMistPackage()) {
                ResLog.info(TAG, "getDisk mistpackage uniqueId = " + resModel.uniqueId);
                unZipedDirPath = ResModel.unZipedFilePath(filePath2, resModel.type, resModel.name, resModel.version);
                File unZipedDir2 = new File(unZipedDirPath);
                // Same reuse-or-unzip rule as in the synced branch: extract again when the
                // directory or its config.json is missing, or when validation fails.
                if (!unZipedDir2.exists() || !new File(unZipedDir2, "config.json").exists() ? true : true ^ validateUnzipped(unZipedDirPath)) {
                    LogUtil2.setTag("disk#needUnzip#true");
                    if (FileUtil2.unZipFile(filePath2, unZipedDirPath) == null) {
                        ResLog.warn(TAG, "【getDiskRes】 error, unZiped error2");
                        LogUtil2.init();
                        return false;
                    } else if (!validateUnzipped(unZipedDirPath)) {
                        ResLog.error(TAG, "【getDiskRes】 error, unZiped error2, isIntegrity is false, " + resModel.uniqueId);
                        unZipedDir2.delete();
                        LogUtil2.init();
                        return false;
                    } else {
                        fileMd5 = Md5Util2.getFileMd5(filePath2);
                        LogUtil2.init();
                    }
                }
                Map<String, ResModel> resMap2 = getFileChildResMap(resModel, unZipedDir2);
                resModel.unZipedDirPath = unZipedDirPath;
                resModel.putAllChildRes(resMap2);
                ResLog.debug(TAG, "recordTime getDiskMistPackage from file cost " + (SystemClock.uptimeMillis() - startTime));
            } else {
                unZipedDirPath = null;
            }
            resModel.unZipedDirPath = unZipedDirPath;
            resModel.filePath = filePath2;
            resModel.fileUniqueId = resModel.uniqueId;
            resModel.fileVersion = resModel.version;
            resModel.fileMd5 = fileMd5;
            resModel.fileData = obj;
            resModel.isPreset = false;
        }
        // A null fileData is only logged here. The model is still cached and true is returned, and
        // getLocalRes rejects it afterwards by its final null check.
        if (resModel.fileData == null) {
            ResLog.error(TAG, "getDisk fileData is null, uniqueId = " + resModel.uniqueId);
        }
        putResModel(resModel.fileUniqueId, resModel, false);
        return true;
    }

    /**
     * Deletes a downloaded archive, its unzipped directory and its ResInfoManager record. It
     * returns true when there is nothing to remove, and false only when type or name is null or a
     * deletion fails.
     */
    @Override
    public boolean removeDownloadRes(final String type, final String name, final int version, String md5) {
        IpChange ipChange2 = $ipChange;
        String filePath;
        if (AndroidInstantRuntime.support(ipChange2, "144949")) {
            return ((Boolean) ipChange2.ipc$dispatch("144949", new Object[]{this, type, name, Integer.valueOf(version), md5})).booleanValue();
        } else if (!validateParam(type, name, version)) {
            return false;
        } else {
            // The path comes from the record when the database is synced, and otherwise from the
            // download-directory naming used by saveDownloadRes.
            if (ResInitialize.isDatabaseSynced()) {
                ResModel removeFile = queryDownloadModel(buildUniqueId(type, name, version));
                if (removeFile == null) {
                    return true;
                }
                filePath = removeFile.filePath;
            } else {
                filePath = ResInitialize.getDownloadDirectory() + "/" + buildUniqueId(type, name, version);
            }
            if (TextUtils.isEmpty(filePath)) {
                ResInfoManager resInfoManager = ResInfoManager.getInstance();
                resInfoManager.removeDownloadResInfo(new ResModel(type, name, version));
                return true;
            }
            String unzipedFilePath = ResModel.unZipedFilePath(filePath, type, name, version);
            File downloadFile = new File(filePath);
            // If the archive is already gone, only the unzipped directory is deleted, and the
            // record is left in place.
            if (!downloadFile.exists()) {
                File file = new File(unzipedFilePath);
                if (file.exists()) {
                    return file.delete();
                }
                return true;
            } else if (!downloadFile.delete()) {
                return false;
            } else {
                ResInfoManager resInfoManager = ResInfoManager.getInstance();
                resInfoManager.removeDownloadResInfo(new ResModel(type, name, version));
                File unzipedFile = new File(unzipedFilePath);
                if (unzipedFile.exists()) {
                    return unzipedFile.delete();
                }
                return true;
            }
        }
    }

    /**
     * Deletes the download directory. Only files are removed: the ResInfoManager records and both
     * caches are left as they are. With a synced database, loadDiskRes then finds records whose
     * files no longer exist and returns false at its existence check.
     */
    @Override
    public void clearDownloadRes() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144469")) {
            ipChange2.ipc$dispatch("144469", new Object[]{this});
            return;
        }
        File file = new File(ResInitialize.getDownloadDirectory());
        FileUtil2.deleteDirectory(file);
    }

    /**
     * Loads a resource from the developer directory. A page first tries a scene index file named
     * from getSceneName, and uses the file named after the resource if that is absent or empty.
     * Packages are unzipped and validated, and other files become bytes or UTF-8 text. Success
     * marks the model with fileVersion -1 and fileMd5 dev.
     */
    @Override
    public boolean store(ResModel resModel) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144542")) {
            return ((Boolean) ipChange2.ipc$dispatch("144542", new Object[]{this, resModel})).booleanValue();
        } else if (resModel == null) {
            return false;
        } else {
            // The lmagex type is never served from the dev directory.
            if (TextUtils.equals(resModel.type, "lmagex")) {
                return false;
            }
            Object content = null;
            File devFile = null;
            if (resModel.isPage()) {
                String indexName = "eleme@" + resModel.getSceneName() + "#index";
                devFile = new File(ResInitialize.getDevDirectory(), indexName);
                if (devFile.exists()) {
                    try {
                        // A read failure leaves content null, so the fallback below is taken.
                        content = FileUtil2.readInputStream(new FileInputStream(devFile));
                    } catch (FileNotFoundException e) {
                        if (ResInitialize.isDebugMode()) {
                            ResLog.debug(TAG, "【getDevRes】 error, file " + indexName + " not exist", e, new Object[0]);
                        }
                    }
                    if (TextUtils.isEmpty((CharSequence) content) && ResInitialize.isDebugMode()) {
                        ResLog.error(TAG, "【getDevRes】 error, " + indexName + " fileContent is empty");
                    }
                }
            }
            Map<String, ResModel> childResMap = null;
            String unZipedDirPath = null;
            // Reached for every non-page, and for a page whose index file was missing or empty.
            if (TextUtils.isEmpty((CharSequence) content)) {
                devFile = new File(ResInitialize.getDevDirectory(), "eleme@" + resModel.name);
                if (!devFile.exists()) {
                    return false;
                }
                if (resModel.isMistPackage()) {
                    long startTime = SystemClock.uptimeMillis();
                    // Dev packages are always extracted under type mistp and version 1. An
                    // existing extraction directory is passed to delete before each extraction, so
                    // every call unzips again.
                    unZipedDirPath = ResModel.unZipedFilePath(devFile.getAbsolutePath(), "mistp", resModel.name, 1);
                    ResLog.debug(TAG, "recordTime getDevMistPackage getUnZipedFilePath cost " + (SystemClock.uptimeMillis() - startTime));
                    File unZipedPath = new File(unZipedDirPath);
                    if (unZipedPath.exists()) {
                        unZipedPath.delete();
                    }
                    ResLog.debug(TAG, "recordTime getDevMistPackage deleted cost " + (SystemClock.uptimeMillis() - startTime));
                    if (FileUtil2.unZipFile(devFile.getAbsolutePath(), unZipedDirPath) == null) {
                        if (ResInitialize.isDebugMode()) {
                            ResLog.error(TAG, "【getDevRes】 error, unZiped error");
                        }
                        return false;
                    }
                    ResLog.debug(TAG, "recordTime getDevMistPackage unZiped cost " + (SystemClock.uptimeMillis() - startTime));
                    if (!validateUnzipped(unZipedDirPath)) {
                        ResLog.error(TAG, "【getDevRes】 error, unZiped error, isIntegrity is false, " + resModel.uniqueId);
                        return false;
                    }
                    childResMap = getFileChildResMap(resModel, unZipedPath);
                    ResLog.debug(TAG, "recordTime getDevMistPackage total cost " + (SystemClock.uptimeMillis() - startTime));
                    // Marker string used as fileData for a dev package; the content lives in the
                    // child models.
                    content = "dev-MistPagckge";
                } else {
                    try {
                        Object fileContent = FileUtil2.readStreamBytes(new FileInputStream(devFile));
                        // Only isMistbMagic, not isMistMagic, keeps bytes here. With mist3 off,
                        // every dev file that is not mistnext is therefore decoded as text.
                        if (isMistbMagic((byte[]) fileContent) || TextUtils.equals(resModel.type, "mistnext")) {
                            content = fileContent;
                        } else {
                            content = new String((byte[]) fileContent, StandardCharsets.UTF_8);
                        }
                    } catch (FileNotFoundException e2) {
                        ResLog.debug(TAG, "【getDevRes】 error, file not exist", e2, new Object[0]);
                    }
                    // Null content, empty text and zero-length arrays all count as a missing dev
                    // file.
                    if (content == null || ((content instanceof CharSequence) && TextUtils.isEmpty((CharSequence) content))) {
                        ResLog.error(TAG, "【getDevRes】 error, fileContent is empty");
                        return false;
                    } else if (content.getClass().isArray() && ((byte[]) content).length == 0) {
                        ResLog.error(TAG, "【getDevRes】 error, fileContent is empty");
                        return false;
                    }
                }
            }
            resModel.putAllChildRes(childResMap);
            resModel.unZipedDirPath = unZipedDirPath;
            resModel.filePath = devFile.getAbsolutePath();
            resModel.fileUniqueId = resModel.uniqueId;
            resModel.fileData = content;
            // The values -1 and dev mark the result as a dev file.
            resModel.fileVersion = -1;
            resModel.fileMd5 = "dev";
            return true;
        }
    }

    /**
     * Reads the whole file and compares its md5 with the expected string using exact,
     * case-sensitive equality.
     */
    private boolean verifyFileMd5(File file, String md5) {
        IpChange ipChange2 = $ipChange;
        return AndroidInstantRuntime.support(ipChange2, "144418") ? ((Boolean) ipChange2.ipc$dispatch("144418", new Object[]{this, file, md5})).booleanValue() : TextUtils.equals(Md5Util2.getBytesMd5(FileUtil2.readFileToBytes(file.getAbsolutePath())), md5);
    }

    /**
     * Checks an unzipped directory against its config.json and returns true when there is no
     * config.json at all. Files that config.json does not name are deleted, except config.json
     * itself. Any md5 mismatch, missing listed file, unlistable directory or exception returns
     * false. The log tag is reset on every exit path.
     */
    public boolean validateUnzipped(String filePath) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144430")) {
            return ((Boolean) ipChange2.ipc$dispatch("144430", new Object[]{this, filePath})).booleanValue();
        }
        LogUtil2.setTag("checkUnzipedPackageIntegrity");
        File config = new File(filePath, "config.json");
        if (!config.exists()) {
            LogUtil2.init();
            return true;
        }
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                ResLog.error(TAG, "checkUnzipedPackageIntegrity unzipedDir not exists, path: " + filePath);
                LogUtil2.init();
                return false;
            }
            File[] files = file.listFiles();
            if (files == null) {
                ResLog.error(TAG, "checkUnzipedPackageIntegrity unzipedDir filelist is null, path: " + filePath);
                LogUtil2.init();
                return false;
            }
            // config.json maps each file name to an object whose md5 field is compared with that
            // file.
            JSONObject configJson = JSON.parseObject(FileUtil2.readInputStream(new FileInputStream(config)));
            Set<String> listFiles = new ArraySet<>();
            int count = files.length;
            int index = 0;
            while (index < count) {
                File f = files[index];
                String fileName = f.getName();
                listFiles.add(fileName);
                JSONObject fileInfo = configJson.getJSONObject(fileName);
                // Files that the config does not name are deleted and skipped, so they never
                // become children in getFileChildResMap.
                if (fileInfo == null) {
                    if (!TextUtils.equals("config.json", fileName)) {
                        ResLog.warn(TAG, "checkUnzipedPackageIntegrity config not contain key : " + fileName + " , delete , path: " + f.getAbsolutePath());
                        f.delete();
                    }
                    index++;
                } else if (!verifyFileMd5(f, fileInfo.getString("md5"))) {
                    ResLog.error(TAG, "checkUnzipedPackageIntegrity is not same md5, file:" + fileName + ", path: " + filePath);
                    LogUtil2.init();
                    return false;
                } else {
                    index++;
                }
            }
            // Every config key must match a listed file. Example: a config naming a.mist and b.js,
            // in a directory holding a.mist, b.js, c.txt and config.json, deletes c.txt and
            // passes; if b.js were absent, the check fails here.
            for (String str : configJson.keySet()) {
                if (!listFiles.contains(str)) {
                    ResLog.error(TAG, "checkUnzipedPackageIntegrity is error, unexist config key , key:" + str + ", path: " + filePath);
                    LogUtil2.init();
                    return false;
                }
            }
            ResLog.info(TAG, "checkUnzipedPackageIntegrity success, path: " + filePath);
            LogUtil2.init();
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        LogUtil2.init();
        return false;
    }

    /**
     * Unzips the dev package named resName into its mistp directory, then deletes the standalone
     * dev files of the entries it contains. Returns false when the package file is missing or
     * extraction fails.
     */
    public boolean extractDevPackage(final String resName) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144976")) {
            return ((Boolean) ipChange2.ipc$dispatch("144976", new Object[]{this, resName})).booleanValue();
        }
        File resPackageFile = new File(ResInitialize.getDevDirectory(), "eleme@" + resName);
        if (!resPackageFile.exists()) {
            return false;
        }
        String unzipedPath = ResModel.unZipedFilePath(resPackageFile.getAbsolutePath(), "mistp", resName, 1);
        File unzipedDir = new File(unzipedPath);
        if (unzipedDir.exists()) {
            unzipedDir.delete();
        }
        if (FileUtil2.unZipFile(resPackageFile.getAbsolutePath(), unzipedPath) == null) {
            return false;
        }
        // An entry a.mist inside package p deletes the dev file eleme@a, so later store calls for
        // a no longer find a separate dev copy. Entries named after the package itself, or without
        // exactly one dot, are kept.
        for (File unpackedFile : unzipedDir.listFiles()) {
            String[] names = unpackedFile.getName().split("\\.");
            if (names.length == 2 && !TextUtils.equals(names[0], resName)) {
                File pkFile = new File(ResInitialize.getDevDirectory(), "eleme@" + names[0]);
                if (pkFile.exists()) {
                    pkFile.delete();
                }
            }
        }
        return true;
    }

    @Override
    public boolean matches(String type, String name, int version, String fileMd5) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144941")) {
            return ((Boolean) ipChange2.ipc$dispatch("144941", new Object[]{this, type, name, Integer.valueOf(version), fileMd5})).booleanValue();
        }
        return new File(ResInitialize.getDevDirectory() + "/" + name).delete();
    }

    /**
     * Deletes each entry directly inside the dev directory; a missing or unlistable directory is a
     * no-op.
     */
    @Override
    public void clearDevRes() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144458")) {
            ipChange2.ipc$dispatch("144458", new Object[]{this});
            return;
        }
        File[] listFiles = new File(ResInitialize.getDevDirectory()).listFiles();
        if (listFiles == null) {
            return;
        }
        for (File file : listFiles) {
            file.delete();
        }
    }

    /**
     * For a package model, deletes the dev-directory file for each child name. Non-packages and
     * models without children are ignored.
     */
    public void deleteChildResFiles(ResModel resModel) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144481")) {
            ipChange2.ipc$dispatch("144481", new Object[]{this, resModel});
            return;
        } else if (resModel == null || !resModel.isMistPackage()) {
            return;
        } else {
            Map<String, ResModel> childResMap = resModel.getChildResMap();
            if (childResMap == null) {
                return;
            }
            for (String name : childResMap.keySet()) {
                new File(ResInitialize.getDevDirectory(), "eleme@" + name).delete();
            }
        }
    }

    /**
     * Describes each dev-directory entry as a mist resource at version 1 with source dev, without
     * reading any file. Returns null when the directory cannot be listed.
     */
    @Override
    public List<ResModel> getDevResList() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144493")) {
            return (List) ipChange2.ipc$dispatch("144493", new Object[]{this});
        }
        File[] listFiles = new File(ResInitialize.getDevDirectory()).listFiles();
        if (listFiles == null) {
            return null;
        }
        List<ResModel> devResInfos = new ArrayList<>(listFiles.length);
        for (File devFile : listFiles) {
            ResModel info = new ResModel("mist", devFile.getName(), 1);
            info.source = "dev";
            info.filePath = devFile.getAbsolutePath();
            devResInfos.add(info);
        }
        return devResInfos;
    }

    /**
     * Caches a copy of resModel under key, in downloadCache when isDownload is set and in
     * memoryCache otherwise. A null model is ignored, and null fileData is logged but still
     * cached.
     */
    @Override
    public void putResModel(String key, ResModel resModel, boolean isDownload) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144927")) {
            ipChange2.ipc$dispatch("144927", new Object[]{this, key, resModel, Boolean.valueOf(isDownload)});
        } else if (resModel != null) {
            // The copy's identity is rewritten to the file that was actually loaded. Example: a
            // request for version 7 served by a preset at version 6 is stored with version 6 under
            // the key fileUniqueId. A later checkResModel for version 7 looks up the version-7 id
            // and misses it.
            ResModel model = resModel.clone();
            model.uniqueId = resModel.fileUniqueId;
            model.version = resModel.fileVersion;
            model.md5 = resModel.fileMd5;
            model.isPreset = resModel.isPreset;
            if (model.fileData == null) {
                ResLog.error(TAG, "putMemoryRes fileData is null , uniqueId = " + resModel.uniqueId + ", source = " + ResLog.getSource());
            }
            if (isDownload) {
                this.downloadCache.put(key, model);
            } else {
                this.memoryCache.put(key, model);
            }
            ResLog.info(TAG, "putMemoryRes, key = " + key + ", resModel = " + model.getLogString());
        }
    }

    /**
     * Serves a resource from one of the two caches and copies the cached file fields onto
     * resModel. With isMistb or isMist3 set and the name whitelisted, the binary variant's id is
     * looked up instead. Returns false for a null model, a miss, or a failed md5 check.
     */
    @Override
    public boolean checkResModel(final ResModel resModel, final boolean isDownload, final boolean verifyResModel, final boolean isMistb, final boolean isMist3) {
        ResModel model;
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144679")) {
            return ((Boolean) ipChange2.ipc$dispatch("144679", new Object[]{this, resModel, Boolean.valueOf(isDownload), Boolean.valueOf(verifyResModel), Boolean.valueOf(isMistb), Boolean.valueOf(isMist3)})).booleanValue();
        } else if (resModel == null) {
            return false;
        } else {
            if (isDownload) {
                model = this.downloadCache.get(resModel.uniqueId);
            } else if ((isMistb && isTemplateInMistb(resModel.name)) || (isMist3 && isMist3Template(resModel.name))) {
                ResModel targetResModel = resModel.clone();
                targetResModel.type = isMist3 ? "mist3" : "mistb";
                targetResModel.uniqueId = ResModel.uniqueId(targetResModel.type, resModel.name, resModel.version);
                targetResModel.uniqueIdWithoutVersion = ResModel.uniqueIdWithoutVersion(targetResModel.type, resModel.name);
                ResModel model2 = this.memoryCache.get(targetResModel.uniqueId);
                // A binary-variant entry that holds text is evicted and reported as a miss, so
                // getLocalRes goes on to load it from disk or preset.
                if (model2 == null || !(model2.fileData instanceof String)) {
                    model = model2;
                } else {
                    this.memoryCache.remove(targetResModel.uniqueId);
                    return false;
                }
            } else {
                model = this.memoryCache.get(resModel.uniqueId);
            }
            if (model == null) {
                return false;
            }
            ResLog.info(TAG, "getMemoryRes get ResModel , uniqueId = " + resModel.uniqueId + ", resModel = " + model.getLogString());
            if (model.fileData == null) {
                ResLog.error(TAG, "getMemoryRes fileData is null , uniqueId = " + resModel.uniqueId);
            }
            // Verification compares the cached file md5 with the request's md5 through the same
            // empty-and-equality rules as the disk and preset paths.
            if (verifyResModel && !validateMd5(resModel.uniqueId, model.fileMd5, resModel.md5)) {
                return false;
            }
            resModel.putAllChildRes(model.getChildResMap());
            resModel.unZipedDirPath = model.unZipedDirPath;
            resModel.fileUniqueId = model.fileUniqueId;
            resModel.fileVersion = model.fileVersion;
            resModel.fileMd5 = model.fileMd5;
            resModel.fileData = model.fileData;
            resModel.filePath = model.filePath;
            // Type and both ids come from the cached entry, whose uniqueId putResModel set to the
            // loaded file's id. A binary hit therefore leaves the caller's model retyped to mistb
            // or mist3.
            resModel.type = model.type;
            resModel.uniqueId = model.uniqueId;
            resModel.uniqueIdWithoutVersion = model.uniqueIdWithoutVersion;
            return true;
        }
    }

    /**
     * The entry is removed from the selected cache as it is returned, so a second call with the
     * same key returns null.
     */
    @Override
    public ResModel getResModel(String key, boolean isDownload) {
        IpChange ipChange2 = $ipChange;
        return AndroidInstantRuntime.support(ipChange2, "144955") ? (ResModel) ipChange2.ipc$dispatch("144955", new Object[]{this, key, Boolean.valueOf(isDownload)}) : isDownload ? this.downloadCache.remove(key) : this.memoryCache.remove(key);
    }

    /**
     * Builds the list from LruCache.snapshot, a copy taken at call time that later cache changes
     * do not alter. downloadCache is not included.
     */
    @Override
    public List<ResModel> getMemoryResList() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144504")) {
            return (List) ipChange2.ipc$dispatch("144504", new Object[]{this});
        }
        Map<String, ResModel> memoryResMap = this.memoryCache.snapshot();
        if (memoryResMap == null) {
            return null;
        }
        List<ResModel> resModelList = new ArrayList<>(memoryResMap.size());
        for (Map.Entry<String, ResModel> info : memoryResMap.entrySet()) {
            resModelList.add(info.getValue());
        }
        return resModelList;
    }

    /**
     * Empties both caches; evictAll also brings the LruCache's tracked size back to zero.
     */
    @Override
    public void clearMemoryRes() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144476")) {
            ipChange2.ipc$dispatch("144476", new Object[]{this});
            return;
        }
        this.downloadCache.clear();
        this.memoryCache.evictAll();
    }

    /**
     * Looks up the bundled-preset record for the model's versionless id, loading the preset index
     * on first use, and returns info.clone() rather than the stored record. Returns null for a
     * null model or when no preset exists.
     */
    public ResModel queryDbModel(ResModel resModel) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144719")) {
            return (ResModel) ipChange2.ipc$dispatch("144719", new Object[]{this, resModel});
        } else if (resModel == null) {
            return null;
        } else {
            ResInfoManager resInfoManager = ResInfoManager.getInstance();
            if (!resInfoManager.isPresetLoaded()) {
                resInfoManager.loadPresetAssets();
            }
            ResModel info = resInfoManager.getPresetResInfo(resModel.uniqueIdWithoutVersion);
            if (info == null) {
                return null;
            }
            return info.clone();
        }
    }

    /**
     * Loads a bundled asset using the preset index entry for the model's versionless id. Binary
     * types, single text or byte assets, gzip assets, and packages (zipped or as asset
     * directories) each take their own branch. Success sets isPreset and caches a copy in
     * memoryCache under the preset's unique id.
     */
    @Override
    public boolean loadPresetRes(ResModel resModel, boolean verifyResModel) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144705")) {
            return ((Boolean) ipChange2.ipc$dispatch("144705", new Object[]{this, resModel, Boolean.valueOf(verifyResModel)})).booleanValue();
        } else if (resModel == null) {
            return false;
        } else {
            ResInfoManager resInfoManager = ResInfoManager.getInstance();
            if (!resInfoManager.isPresetLoaded()) {
                resInfoManager.loadPresetAssets();
            }
            ResModel presetResInfo = resInfoManager.getPresetResInfo(resModel.uniqueIdWithoutVersion);
            if (presetResInfo == null) {
                ResLog.debug(TAG, "【getPresetRes】【" + resModel.uniqueId + "】res in lmagex_mist_preset.json is not exist");
                return false;
            }
            ResLog.debug(TAG, "【getPresetRes】【" + resModel.uniqueId + "】the target version is " + resModel.version + ", the version in lmagex_mist_preset.json is " + presetResInfo.version + " compareMd5:" + verifyResModel);
            // With verification, only the exact version counts. Without it, a preset of any
            // version may be used for non-binary types.
            if (resModel.version != presetResInfo.version && verifyResModel) {
                ResLog.debug(TAG, "【getPresetRes】【" + resModel.uniqueId + "】not find target and not downgrade");
                return false;
            }
            // These three fields are assigned before the checks below, so they stay set even when
            // the method later returns false.
            resModel.fileUniqueId = presetResInfo.uniqueId;
            resModel.fileVersion = presetResInfo.version;
            resModel.fileMd5 = presetResInfo.fileMd5;
            // Binary types (mistb, mist3) go on only at the exact version, unless debug mode with
            // forceDiskRead lifts that rule. Example: mistb requested at 7 with a preset at 6 and
            // no verification passes the check above, but skips this block and returns false at
            // the end.
            if ((!TextUtils.equals(resModel.type, "mistb") && !TextUtils.equals(resModel.type, "mist3")) || ((ResInitialize.isDebugMode() && forceDiskRead) || resModel.version == resModel.fileVersion)) {
                if (verifyResModel && !validateMd5(resModel.uniqueId, resModel.fileMd5, resModel.md5)) {
                    return false;
                }
                boolean useMistb = isTemplateInMistb(resModel.name);
                Map<String, ResModel> childResMap = null;
                Object fileContent;
                String unZipedDirPath = null;
                // The binary asset is named by the versionless id of the binary type, and it must
                // carry a binary header.
                if ((useMistb && TextUtils.equals(resModel.type, "mistb")) || (isMist3Template(resModel.name) && TextUtils.equals(resModel.type, "mist3"))) {
                    long startTime = SystemClock.uptimeMillis();
                    String assetPath = ResModel.uniqueIdWithoutVersion(resModel.type, resModel.name);
                    byte[] presetFileBytes = FileUtil2.readAssetBytes(ResInitialize.getApplication().getResources(), assetPath);
                    fileContent = presetFileBytes;
                    if (!isMistBinary(presetFileBytes)) {
                        ResLog.info(TAG, "【getPresetRes】【" + resModel.uniqueId + "】Use binary template, fileContent is not mistb: ");
                        return false;
                    }
                    ResLog.info(TAG, "【getPresetRes】【" + resModel.uniqueId + "】Use binary template, fileContent is null: " + (fileContent == null));
                    ResLog.debug(TAG, "【getPresetRes】read preset time: " + String.valueOf(SystemClock.uptimeMillis() - startTime));
                } else {
                    fileContent = null;
                }
                if (fileContent == null) {
                    // Packages come in two forms: a gzip archive named name.mistp, unzipped into
                    // the preset directory, or an uncompressed asset directory named after the
                    // resource, whose entries become children directly.
                    if (presetResInfo.isMistPackage()) {
                        long startTime2 = SystemClock.uptimeMillis();
                        ResLog.info(TAG, "【getPresetRes】【" + resModel.uniqueId + "】read MistPackage res");
                        unZipedDirPath = ResModel.unZipedFilePath(new File(ResInitialize.getPresetDirectory()), presetResInfo.type, presetResInfo.name, presetResInfo.version);
                        ResLog.debug(TAG, "recordTime getPresetMistPackage deleted cost " + (SystemClock.uptimeMillis() - startTime2));
                        String type;
                        if (presetResInfo.gzip) {
                            File unZipedDir = new File(unZipedDirPath);
                            // Same reuse-or-unzip rule as the disk path: extract again when the
                            // directory or its config.json is missing, or when validation fails.
                            if (!unZipedDir.exists() || !unZipedDir.exists() || !new File(unZipedDir, "config.json").exists() ? true : true ^ validateUnzipped(unZipedDirPath)) {
                                LogUtil2.setTag("preset#needUnzip#true");
                                if (unZipedDir.exists()) {
                                    unZipedDir.delete();
                                }
                                LogUtil2.setTag("unZipAssetFile");
                                byte[] unzipResult = FileUtil2.unZipAsset(ResInitialize.getApplication().getResources(), resModel.name + ".mistp", unZipedDirPath);
                                LogUtil2.init();
                                if (unzipResult == null) {
                                    LogUtil2.init();
                                    return false;
                                } else if (!validateUnzipped(unZipedDirPath)) {
                                    ResLog.error(TAG, "【getPresetRes】 error, unZiped error, isIntegrity is false, " + resModel.uniqueId);
                                    unZipedDir.delete();
                                    LogUtil2.init();
                                    return false;
                                } else {
                                    LogUtil2.init();
                                }
                            }
                            ResLog.debug(TAG, "recordTime getPresetMistPackage unZiped cost " + (SystemClock.uptimeMillis() - startTime2));
                            childResMap = getFileChildResMap(presetResInfo, unZipedDir);
                            ResLog.debug(TAG, "recordTime getPresetMistPackage readFileContent cost " + (SystemClock.uptimeMillis() - startTime2));
                            type = "preset_gzip";
                        } else {
                            childResMap = getAssetChildResMap(presetResInfo, resModel.name);
                            ResLog.debug(TAG, "recordTime getPresetMistPackage getAssetChildResMap cost " + (SystemClock.uptimeMillis() - startTime2));
                            if (childResMap == null) {
                                return false;
                            }
                            type = "preset_dir";
                        }
                        ResLog.debug(TAG, "recordTime getPresetMistPackage total cost " + (SystemClock.uptimeMillis() - startTime2));
                        // A preset package's fileData is the marker preset_gzip or preset_dir; its
                        // content lives in the child models.
                        fileContent = type;
                    } else if (presetResInfo.gzip) {
                        ResLog.debug(TAG, "【getPresetRes】【" + resModel.uniqueId + "】read gzip res");
                        fileContent = FileUtil2.readGzipAssetFile(ResInitialize.getApplication().getResources(), resModel.name + ".gzip");
                        resModel.gzip = true;
                    } else if (!TextUtils.equals(resModel.type, "mistb") && !TextUtils.equals(resModel.type, "mist3")) {
                        ResLog.debug(TAG, "【getPresetRes】【" + resModel.uniqueId + "】read not gzip res");
                        String assetPath2 = resModel.uniqueIdWithoutVersion;
                        fileContent = FileUtil2.readAssetBytes(ResInitialize.getApplication().getResources(), assetPath2);
                        if (fileContent != null) {
                            if (isMistBinary((byte[]) fileContent)) {
                                ResLog.info(TAG, "【getPresetRes】【" + resModel.uniqueId + "】is mistb or mist3");
                            } else if (!TextUtils.equals("mistnext", resModel.type)) {
                                ResLog.info(TAG, "【getPresetRes】【" + resModel.uniqueId + "】is string");
                                try {
                                    fileContent = new String((byte[]) fileContent, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    fileContent = null;
                                }
                            }
                        }
                    }
                }
                if (fileContent == null || ((fileContent instanceof String) && TextUtils.isEmpty((String) fileContent))) {
                    ResLog.error(TAG, "【getPresetRes】【" + resModel.uniqueId + "】res in asset is not exist");
                    return false;
                }
                resModel.putAllChildRes(childResMap);
                resModel.unZipedDirPath = unZipedDirPath;
                resModel.fileData = fileContent;
                resModel.isPreset = true;
                // The copy is cached under the preset's own unique id, whose version may differ
                // from the request's.
                putResModel(resModel.fileUniqueId, resModel, false);
                return true;
            }
            return false;
        }
    }

    /**
     * Lists the asset directory and builds child models with asset-relative paths
     * (assetName/entry) marked isAsset, so loadPackageChildRes opens them through AssetManager. An
     * IOException yields null, which loadPresetRes treats as failure.
     */
    private Map<String, ResModel> getAssetChildResMap(ResModel parent, String assetName) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144524")) {
            return (Map) ipChange2.ipc$dispatch("144524", new Object[]{this, parent, assetName});
        }
        try {
            String[] resList = ResInitialize.getApplication().getResources().getAssets().list(assetName);
            Map<String, ResModel> resMap = new HashMap<>();
            for (String res : resList) {
                putChildRes(parent, resMap, res, assetName + File.separator + res, assetName, true);
            }
            return resMap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds child models from the entries directly inside the unzipped directory, using absolute
     * paths. Subdirectories are passed along like files and are kept only if their names fit the
     * one-dot rule in putChildRes.
     */
    private Map<String, ResModel> getFileChildResMap(ResModel parent, File unZipedDir) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144534")) {
            return (Map) ipChange2.ipc$dispatch("144534", new Object[]{this, parent, unZipedDir});
        }
        LogUtil2.setTag("getChildResMap");
        File[] resList = unZipedDir.listFiles();
        Map<String, ResModel> resMap = new HashMap<>();
        for (File res : resList) {
            putChildRes(parent, resMap, res.getName(), res.getAbsolutePath(), unZipedDir.getAbsolutePath(), false);
        }
        LogUtil2.init();
        return resMap;
    }

    /**
     * Adds one child model to resMap, keyed by the entry's base name. Only names with exactly one
     * dot are used, so a.b.mist and README are skipped. When two entries share a base name, such
     * as a.mist and a.json, the later one in listing order replaces the earlier.
     */
    private void putChildRes(ResModel parent, Map<String, ResModel> resMap, String entryName, String path, String unzipedDirPath, boolean isAsset) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144909")) {
            ipChange2.ipc$dispatch("144909", new Object[]{this, parent, resMap, entryName, path, unzipedDirPath, Boolean.valueOf(isAsset)});
            return;
        }
        String[] names = entryName.split("\\.");
        if (names.length == 2) {
            String type = names[1];
            String name = names[0];
            Set<String> supportedMistTypes = ResInitialize.getWhiteList();
            // Accepted extensions are mist, lmagex, json and js, plus any in ResInitialize's
            // whitelist.
            if (!TextUtils.equals(type, "mist") && !TextUtils.equals(type, "lmagex") && !TextUtils.equals(type, "json") && !TextUtils.equals(type, "js") && (supportedMistTypes == null || !supportedMistTypes.contains(type))) {
                return;
            }
            // The map key is the base name, so without this renaming index.js and index.mist would
            // both be keyed index and one would replace the other.
            if (TextUtils.equals(type, "js") && TextUtils.equals(name, "index")) {
                name = "indexJS";
            }
            ResModel info = new ResModel(parent, type, name);
            info.isAsset = isAsset;
            info.filePath = path;
            info.unZipedDirPath = unzipedDirPath;
            info.source = parent.source;
            // Children take version, fileVersion and source from the parent; loadPackageChildRes
            // later sets fileVersion from version.
            info.version = parent.version;
            info.fileVersion = parent.fileVersion;
            resMap.put(name, info);
        }
    }

    @Override
    public List<ResModel> getPresetResList() {
        IpChange ipChange2 = $ipChange;
        return AndroidInstantRuntime.support(ipChange2, "144516") ? (List) ipChange2.ipc$dispatch("144516", new Object[]{this}) : ResInfoManager.getInstance().getPresetResInfos();
    }

    /**
     * Only type and name are checked for null; any version, including zero or a negative one, is
     * accepted.
     */
    private boolean validateParam(String type, String name, int version) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "145019")) {
            return ((Boolean) ipChange2.ipc$dispatch("145019", new Object[]{this, type, name, Integer.valueOf(version)})).booleanValue();
        } else if (type != null && name != null) {
            return true;
        } else {
            ResLog.error(TAG, "[validateParam] error, type: " + type + ", name: " + name + ", version: " + version);
            return false;
        }
    }

    /**
     * Passes only when both values are non-empty and exactly equal, case included. Example: an
     * expected md5 that is null or empty fails even for an intact file, and ABC against abc fails.
     */
    private boolean validateMd5(String resUniqueId, String fileMd5, String validateMd5) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "145001")) {
            return ((Boolean) ipChange2.ipc$dispatch("145001", new Object[]{this, resUniqueId, fileMd5, validateMd5})).booleanValue();
        } else if (TextUtils.isEmpty(validateMd5)) {
            ResLog.warn(TAG, "[validateMd5] validate md5 is empty, uniqueId:" + resUniqueId);
            return false;
        } else if (TextUtils.isEmpty(fileMd5)) {
            ResLog.warn(TAG, "[validateMd5] file md5 is empty, uniqueId:" + resUniqueId);
            return false;
        } else if (!TextUtils.equals(fileMd5, validateMd5)) {
            ResLog.warn(TAG, "[validateMd5] md5 not same, fileMd5: " + fileMd5 + ", validateMd5: " + validateMd5 + ", uniqueId:" + resUniqueId);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the download record for an exact unique id, treating a record with an empty filePath
     * the same as no record.
     */
    private ResModel queryDownloadModel(String uniqueId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144991")) {
            return (ResModel) ipChange2.ipc$dispatch("144991", new Object[]{this, uniqueId});
        }
        ResModel resModel = ResInfoManager.getInstance().getDownloadResInfo(uniqueId);
        if (resModel == null || TextUtils.isEmpty(resModel.filePath)) {
            ResLog.warn(TAG, "[validateFileExist] download file not exist, uniqueId: " + uniqueId);
            return null;
        }
        return resModel;
    }

    private String buildUniqueId(String type, String name, int version) {
        IpChange ipChange2 = $ipChange;
        return AndroidInstantRuntime.support(ipChange2, "144613") ? (String) ipChange2.ipc$dispatch("144613", new Object[]{this, type, name, Integer.valueOf(version)}) : ResModel.uniqueId(type, name, version);
    }

    /**
     * Reads the android_mist_core_render module config on every call. A name qualifies only when
     * enabled and useMistb are both the string 1 and the name appears in both templateWhiteList
     * and mistbTemplateWhiteList. A missing module, a missing list or unparsable JSON counts as
     * not listed.
     */
    public boolean isTemplateInMistb(final String templateName) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "144729")) {
            return ((Boolean) ipChange2.ipc$dispatch("144729", new Object[]{this, templateName})).booleanValue();
        } else if (ResInitialize.isDebugMode() && ResManager.devMistAllowed) {
            return true;
        } else {
            boolean ok = false;
            Map<String, String> configMap = ResInitialize.getRemoteConfig().getModuleConfigs("android_mist_core_render");
            if (configMap == null) {
                return false;
            }
            if (!TextUtils.equals(configMap.get("enabled"), "1")) {
                return false;
            }
            if (!TextUtils.equals(configMap.get("useMistb"), "1")) {
                return false;
            }
            boolean isInWhiteList = false;
            try {
                JSONArray array = JSONArray.parseArray(configMap.get("templateWhiteList"));
                if (array != null) {
                    int i = 0;
                    while (true) {
                        if (i >= array.size()) {
                            break;
                        } else if (TextUtils.equals(templateName, array.getString(i))) {
                            isInWhiteList = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            if (!isInWhiteList) {
                return false;
            }
            try {
                JSONArray array2 = JSONArray.parseArray(configMap.get("mistbTemplateWhiteList"));
                if (array2 != null) {
                    int i2 = 0;
                    while (true) {
                        if (i2 >= array2.size()) {
                            break;
                        } else if (TextUtils.equals(templateName, array2.getString(i2))) {
                            ok = true;
                            break;
                        } else {
                            i2++;
                        }
                    }
                }
            } catch (Throwable throwable2) {
                throwable2.printStackTrace();
            }
            return ok;
        }
    }

    /**
     * Delegates to Mist3Config, which works from values cached by updateConfig instead of reading
     * remote config on each call.
     */
    public boolean isMist3Template(String templateName) {
        IpChange ipChange2 = $ipChange;
        return AndroidInstantRuntime.support(ipChange2, "144723") ? ((Boolean) ipChange2.ipc$dispatch("144723", new Object[]{this, templateName})).booleanValue() : Mist3Config.isMist3Whitelisted(templateName);
    }

    /**
     * Holds the mist3 switches read from remote config. The fields keep their defaults, false and
     * null, until updateConfig is called with the module key, so mist3 stays off until then unless
     * the debug override is on.
     */
    public static class Mist3Config {
        private static transient IpChange $ipChange;
        static boolean enabled;
        static boolean mist3Enabled;
        static JSONArray mist3WhiteList;

        /**
         * Other keys are ignored. All three fields are reset before reading, so a module that
         * disappears turns mist3 off, and a whitelist that fails to parse stays null.
         */
        public static void updateConfig(String key) {
            IpChange ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange2, "144355")) {
                ipChange2.ipc$dispatch("144355", new Object[]{key});
            } else if (TextUtils.equals("android_mist_core_render", key)) {
                enabled = false;
                mist3Enabled = false;
                mist3WhiteList = null;
                Map config = ResInitialize.getRemoteConfig().getModuleConfigs("android_mist_core_render");
                if (config != null) {
                    if (ResInitialize.isDebugMode()) {
                        LogUtil2.warn(ResManager.TAG, "Mist3Config updateConfig: " + JSON.toJSONString(config));
                    }
                    // Both flags count as on only for the exact string 1; any other value,
                    // including true, leaves them off.
                    enabled = TextUtils.equals((CharSequence) config.get("enabled"), "1");
                    mist3Enabled = TextUtils.equals((CharSequence) config.get("mist3_enabled"), "1");
                    String whiteList = (String) config.get("mist3_white_list");
                    try {
                        if (!TextUtils.isEmpty(whiteList)) {
                            mist3WhiteList = JSON.parseArray(whiteList);
                        }
                    } catch (Throwable t) {
                        ResLog.error(ResManager.TAG, "[Mist3Config.update] , e: " + t);
                    }
                }
            }
        }

        /**
         * True only when both flags are set, or in debug mode with devTemplateAllowed.
         */
        public static boolean isMist3Enabled() {
            IpChange ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange2, "144336")) {
                return ((Boolean) ipChange2.ipc$dispatch("144336", new Object[0])).booleanValue();
            } else if (ResInitialize.isDebugMode() && ResManager.devTemplateAllowed) {
                return true;
            } else {
                if (!mist3Enabled) {
                    return false;
                }
                if (!enabled) {
                    return false;
                }
                return true;
            }
        }

        /**
         * Requires mist3 to be enabled and the exact name to appear in the cached whitelist; a
         * null whitelist matches nothing.
         */
        public static boolean isMist3Whitelisted(String name) {
            IpChange ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange2, "144344")) {
                return ((Boolean) ipChange2.ipc$dispatch("144344", new Object[]{name})).booleanValue();
            } else if (ResInitialize.isDebugMode() && ResManager.devTemplateAllowed) {
                return true;
            } else {
                if (!isMist3Enabled()) {
                    return false;
                }
                try {
                    JSONArray mist3WhiteList2 = mist3WhiteList;
                    if (mist3WhiteList2 != null) {
                        for (int i = 0; i < mist3WhiteList2.size(); i++) {
                            if (TextUtils.equals(name, mist3WhiteList2.getString(i))) {
                                return true;
                            }
                        }
                    }
                } catch (Throwable t) {
                    ResLog.error(ResManager.TAG, "[Mist3Config.isEnableUseMist3] , e: " + t);
                }
                return false;
            }
        }
    }
}
