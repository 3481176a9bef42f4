/*
 * Keeps an in-memory index of downloaded resource models and their preset (bundled asset)
 * counterparts, backed by a Room-style database through ResDatabase's template DAO. init first
 * rebuilds the in-memory maps from the stored rows, then parses the preset asset list once. New
 * downloads enter through putDownloadResInfo, which reads the file, computes its MD5 and, for
 * lmagex JSON, may correct the version before indexing. Each model is stored both by its full
 * uniqueId and in a per-type-and-name set ordered newest version first, and it is written to the
 * database only when that set accepts it.
 */
package me.ele.android.lmagex.res.db;

import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.res.ResInitialize;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.res.util.FileUtil2;
import me.ele.android.lmagex.res.util.Md5Util2;
import me.ele.android.lmagex.res.util.ResLog;
import me.ele.base.log.LogUtil2;

/**
 * @Package me.ele.android.lmagex.res.db
 */
public class ResInfoManager {

    private final static String TAG = "ResInfoManager";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile ResInfoManager instance;

    /**
     * Download models keyed by their full uniqueId, which includes the version.
     */
    private final ConcurrentHashMap<String, ResModel> resInfos = new ConcurrentHashMap<>();
    /**
     * Per type-and-name sets of download models, sorted by descending version, so first() is the
     * newest version held.
     */
    private final ConcurrentHashMap<String, TreeSet<ResModel>> resInfosByNameWithoutVersion = new ConcurrentHashMap<>();

    /**
     * Preset models keyed by uniqueIdWithoutVersion; presetResInfosByName holds the same models
     * keyed by bare name, where a later entry with the same name replaces an earlier one.
     */
    private final ConcurrentHashMap<String, ResModel> presetResInfos = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, ResModel> presetResInfosByName = new ConcurrentHashMap<>();
    /**
     * Set only after a full successful parse, so a failed load leaves it false and a later call
     * tries again.
     */
    private AtomicBoolean presetLoaded = new AtomicBoolean(false);

    private ResInfoManager() {
    }

    public static ResInfoManager getInstance() {
        if (instance == null) {
            synchronized (ResInfoManager.class) {
                if (instance == null) {
                    instance = new ResInfoManager();
                }
            }
        }

        return instance;
    }

    /**
     * Database rows are loaded before presets; both only add to the maps and never clear them.
     */
    public void init() {
        syncResDatabase();
        loadPresetAssets();
    }

    /**
     * Entries are added on top of whatever is already in memory. Because the sets compare only by
     * version, a second row with the same type, name and version is dropped from the set, while
     * resInfos keeps whichever row came last.
     */
    public void syncResDatabase() {
        List<ResModel> models = queryDatabaseResInfos();

        if (models == null || models.size() == 0) {
            ResLog.info(TAG, "【syncResDatabase】no data");
            return;
        }

        ResLog.info(TAG, "【syncResDatabase data size : " + models.size());

        String uniqueId;
        String uniqueIdWithoutVersion;
        for (ResModel model : models) {
            uniqueId = model.uniqueId;
            uniqueIdWithoutVersion = ResModel.uniqueIdWithoutVersion(model.type, model.name);

            resInfos.put(uniqueId, model);

            TreeSet<ResModel> resModelTreeSet = resInfosByNameWithoutVersion.get(uniqueIdWithoutVersion);

            // 建立无版本的映射
            if (resModelTreeSet == null) {
                // The comparator returns r.version - l.version. With versions 3 and 5, compare(5,
                // 3) gives -2, so 5 sorts first. Equal versions compare as 0 and count as
                // duplicates.
                resModelTreeSet = new TreeSet<>(new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareVersions((ResModel) o1, (ResModel) o2);
                    }

                    public int compareVersions(ResModel l, ResModel r) {
                        return r.version - l.version;
                    }
                });

                resModelTreeSet.add(model);
                resInfosByNameWithoutVersion.put(uniqueIdWithoutVersion, resModelTreeSet);
            } else {
                resModelTreeSet.add(model);
            }
        }
    }

    /**
     * Returns silently when validation fails, the path is empty, the file cannot be read or its
     * text is empty, and in those cases nothing is cached or stored.
     */
    public void putDownloadResInfo(ResModel model) {

        if (!model.validate()) {
            return;
        }

        byte[] bytes = null;
        String fileContent = null;
        Object fileData = null;

        if (TextUtils.isEmpty(model.filePath)) {
            ResLog.warn(TAG, "【validate] putDownloadResInfo error: filePath is null");
            return;
        }

        if (model.isMistPackage()) {

        } else {
            bytes = FileUtil2.readFileToBytes(model.filePath);

            if (bytes == null) {
                ResLog.error(TAG, "【validate] putDownloadResInfo error: bytes is null");
                return;
            }

            // Mist binaries and the "mistnext" type get their MD5 from the raw bytes. Everything
            // else is decoded as UTF-8 and its MD5 is taken from the string.
            if (ResManager.isMistBinary(bytes) || TextUtils.equals(model.type, "mistnext")) {
                model.fileMd5 = Md5Util2.getBytesMd5(bytes);
                fileData = bytes;
            } else {
                try {
                    fileContent = new String(bytes, "utf-8");
                    fileData = fileContent;
                } catch (UnsupportedEncodingException e) {
                }

                if (TextUtils.isEmpty(fileContent)) {
                    ResLog.error(TAG, "【validate] putDownloadResInfo error: fileContent is null");
                    return;
                }

                model.fileMd5 = Md5Util2.getStringMd5(fileContent);

                // lmagex
                if (TextUtils.equals(model.type, "lmagex")) {
                    JSONObject contentJSON = JSON.parseObject(fileContent);

                    if (contentJSON != null) {

                        int fileLMagexVersion = 0;

                        try {
                            // A JSON error only logs, leaving the version at 0, which then differs
                            // from any nonzero requested version and triggers the rewrite below.
                            fileLMagexVersion = contentJSON.getInteger("version");
                        } catch (JSONException e) {
                            ResLog.error(TAG, "【putDownloadResInfo】lmagex version error: " + e.getMessage());
                        }

                        // The version inside the file wins over the requested one. For example, a
                        // request for version 4 whose file says 6 becomes version 6, gets a new
                        // uniqueId, and has its file renamed to that id. uniqueIdWithoutVersion is
                        // not recomputed because it depends only on type and name.
                        if (fileLMagexVersion != model.version) {
                            ResLog.debug(TAG, "【putDownloadResInfo】the target version: " + model.version + ", the real version: " + fileLMagexVersion);

                            model.version = fileLMagexVersion;
                            model.fileVersion = fileLMagexVersion;
                            model.uniqueId = ResModel.uniqueId(model.type, model.name, model.version);
                            model.filePath = FileUtil2.renameFile(model.filePath, model.uniqueId);

                            ResLog.debug(TAG, "【putDownloadResInfo】new file path: " + model.filePath);
                        }
                    }
                }
            }
        }

        // 内存版本
        resInfos.put(model.uniqueId, model);

        // The uniqueIdWithoutVersion field of the model is used here, whereas syncResDatabase
        // derives it from type and name.
        String uniqueIdWithoutVersion = model.uniqueIdWithoutVersion;

        TreeSet<ResModel> resModelTreeSet = resInfosByNameWithoutVersion.get(uniqueIdWithoutVersion);

        // 建立无版本的映射
        if (resModelTreeSet == null) {
            resModelTreeSet = new TreeSet<>(new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareVersions((ResModel) o1, (ResModel) o2);
                }

                public int compareVersions(ResModel l, ResModel r) {
                    return r.version - l.version;
                }
            });

            // add returns false when a model with the same version already sits in the set. In
            // that case the database insert is skipped, but resInfos above has still been
            // overwritten.
            if (resModelTreeSet.add(model)) {
                insertDatabase(model);
            }

            resInfosByNameWithoutVersion.put(uniqueIdWithoutVersion, resModelTreeSet);
        } else {
            if (resModelTreeSet.add(model)) {
                insertDatabase(model);
            }
        }

        ResLog.debug(TAG, "【putDownloadResInfo】put res model: " + model.name
                + ", filePath: " + model.filePath
                + ", fileData: " + (fileData != null));
    }

    public ResModel getDownloadResInfo(String uniqueId) {
        ResModel resModel = resInfos.get(uniqueId);

        if (resModel == null) {
            ResLog.warn(TAG, "【getResModel】getDownloadResInfo return null : " + uniqueId + " 没有找到下载模版信息");
        }

        return resModel;
    }

    public void putDownloadResInfos(List<ResModel> models) {
        if (models == null || models.size() == 0) {
            return;
        }

        for (ResModel model : models) {
            putDownloadResInfo(model);
        }
    }

    /**
     * Returns the live set, not a copy, so changes the caller makes show up in the index.
     */
    public TreeSet<ResModel> getResModelSet(String uniqueIdWithoutVersion) {

        if (TextUtils.isEmpty(uniqueIdWithoutVersion)) {
            return null;
        }

        return resInfosByNameWithoutVersion.get(uniqueIdWithoutVersion);
    }

    /**
     * first() is safe here because every set this class creates receives a model before it is
     * stored.
     */
    public ResModel getLatestResModel(String uniqueIdWithoutVersion) {
        if (TextUtils.isEmpty(uniqueIdWithoutVersion)) {
            return null;
        }

        TreeSet<ResModel> modelTreeSet = resInfosByNameWithoutVersion.get(uniqueIdWithoutVersion);

        if (modelTreeSet == null) {
            return null;
        }

        return modelTreeSet.first();
    }

    /**
     * Synchronized on the instance so DAO writes from this class run one at a time. Invalid models
     * are ignored, and DAO failures are logged and swallowed.
     */
    public synchronized void insertDatabase(ResModel model) {

        ResLog.debug(TAG, "【insertDatabase】name: " + model.uniqueId);

        if (!model.validate()) {
            return;
        }

        try {
            // 持久化版本
            ResDatabase.getInstance(ResInitialize.getApplication()).templateDao().insert(model);
        } catch (Throwable e) {
            ResLog.exception(TAG, "【insertDatabase】error", e, new Object[0]);
        }
    }

    /**
     * Same guarding as insertDatabase. It touches only the database and leaves the in-memory maps
     * alone.
     */
    public synchronized void deleteDatabase(ResModel model) {

        ResLog.debug(TAG, "【deleteDatabase】name: " + model.uniqueId);

        if (!model.validate()) {
            return;
        }

        try {
            // 持久化版本
            ResDatabase.getInstance(ResInitialize.getApplication()).templateDao().delete(model);
        } catch (Throwable e) {
            ResLog.exception(TAG, "【deleteDatabase】error", e, new Object[0]);
        }
    }

    /**
     * 从内存缓存中移除模版，并从数据库中删除
     *
     * @param model 模版Model
     */
    public void removeDownloadResInfo(ResModel model) {
        // Removes the model only from resInfos and the database. Its entry in the per-name version
        // set stays in place.
        deleteDatabase(resInfos.remove(model.uniqueId));
    }

    /**
     * 清除下载模版
     */
    public void clearDownloadResInfos() {
        // 清空下载模版
        resInfos.clear();
        resInfosByNameWithoutVersion.clear();
        clearDatabase();

        ResManager.getInstance().clearDownloadRes();
    }

    /**
     * 返回本地可用的无版本模版
     *
     * @return List<ResModel>
     */
    public List<ResModel> getAvailableResModels() {

        // Gathers the version sets reached through each entry in resInfos, looked up by the
        // entry's uniqueIdWithoutVersion.
        List<ResModel> models = new ArrayList<>();
        for (Map.Entry<String, ResModel> entry : resInfos.entrySet()) {
            models.addAll(getResModelSet(entry.getValue().uniqueIdWithoutVersion));
        }
        return models;
    }

    private synchronized void clearDatabase() {
        try {
            // 持久化版本
            ResDatabase.getInstance(ResInitialize.getApplication()).templateDao().deleteAll();
        } catch (Throwable e) {
            ResLog.exception(TAG, "【insertDatabase】error", e, new Object[0]);
        }
    }

    /**
     * Unlike the write methods, DAO exceptions here are not caught and propagate to
     * syncResDatabase and init.
     */
    private synchronized List<ResModel> queryDatabaseResInfos() {
        return ResDatabase.getInstance(ResInitialize.getApplication()).templateDao().getAll();
    }

    /**
     * Synchronized, and checks presetLoaded inside the lock, so concurrent callers parse the asset
     * at most once. The finally block calls LogUtil2.init on every exit path, including the early
     * returns.
     */
    @RequiresApi(api = 18)
    public synchronized void loadPresetAssets() {
        LogUtil2.setTag("");

        try {
            if (isPresetLoaded()) {
                return;
            }

            LogUtil2.setTag("");
            String presetContent = FileUtil2.readAssetFile(ResInitialize.getApplication().getResources(), "");
            LogUtil2.init();

            if (presetContent == null) {
                ResLog.error(TAG, "【syncAssetInfo】lmagex_mist_preset.json is empty");
                return;
            }

            LogUtil2.setTag("");
            JSONObject resListJson = JSON.parseObject(presetContent);
            LogUtil2.init();

            if (resListJson == null) {
                ResLog.error(TAG, "【syncAssetInfo】lmagex_mist_preset.json is empty");
                return;
            }

            for (Map.Entry<String, Object> entry : resListJson.entrySet()) {
                // Keys must split on "." into exactly two parts. The first part becomes the model
                // name, and any other key is skipped.
                String[] keyArray = entry.getKey().split("\\.");

                if (keyArray == null || keyArray.length != 2) {
                    continue;
                }

                ResModel presetResInfo = null;

                // Entries whose value is not a JSON object yield no model and are skipped. A
                // missing type defaults to "mist", and a missing gzip flag is treated as false.
                if (entry.getValue() instanceof JSONObject) {
                    JSONObject resInfoJSON = ((JSONObject) entry.getValue());
                    int version = resInfoJSON.getInteger("version");
                    String type = resInfoJSON.getString("type");
                    String md5 = resInfoJSON.getString("");
                    Boolean isGzip = resInfoJSON.getBoolean("gzip");

                    type = TextUtils.isEmpty(type) ? "mist" : type;

                    presetResInfo = new ResModel(type, keyArray[0], version);
                    presetResInfo.fileMd5 = md5;
                    presetResInfo.gzip = isGzip == null ? false : isGzip;
                }

                if (presetResInfo == null) {
                    continue;
                }

                presetResInfos.put(presetResInfo.uniqueIdWithoutVersion, presetResInfo);
                presetResInfosByName.put(presetResInfo.name, presetResInfo);
            }

            presetLoaded.set(true);
        } finally {
            LogUtil2.init();
        }
    }

    public boolean isPresetLoaded() {
        return presetLoaded.get();
    }

    public ResModel getPresetResInfo(String uniqueIdWithoutVersion) {
        if (TextUtils.isEmpty(uniqueIdWithoutVersion)) {
            return null;
        }

        return presetResInfos.get(uniqueIdWithoutVersion);
    }

    /**
     * Updates only the uniqueIdWithoutVersion map. presetResInfosByName is not changed, so lookups
     * by name can still return the older model.
     */
    public void putPresetResInfo(String uniqueIdWithoutVersion, ResModel resModel) {
        presetResInfos.put(uniqueIdWithoutVersion, resModel);
    }

    public ResModel getPresetResInfoByName(String name) {
        return presetResInfosByName.get(name);
    }

    /**
     * Returns null rather than an empty list when no presets are held. Otherwise it returns a
     * fresh list that is safe to modify.
     */
    public List<ResModel> getPresetResInfos() {
        if (presetResInfos.size() == 0) {
            return null;
        }

        List<ResModel> result = new ArrayList<>(presetResInfos.size());

        for (Map.Entry<String, ResModel> entry : presetResInfos.entrySet()) {
            result.add(entry.getValue());
        }

        return result;
    }

}
