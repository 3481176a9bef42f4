/*
 * Keeps an in-memory index of resource models, mirrored to a Room-style database, plus a separate
 * set of preset models read from an asset file. `init` first fills the maps from the database with
 * `syncResDatabase` and then reads presets with `loadPresets`. `putResModel` checks a model, reads
 * its file to set the MD5 and, for the "lmagex" type, its real version, then indexes it. Each
 * model is indexed twice: once by its versioned unique id, and once in a per-name set that sorts
 * versions newest first. Only models newly accepted into that set are written to the database.
 */
package me.ele.android.lmagex.res.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.res.LocalResManager;
import me.ele.android.lmagex.res.ResInitialize;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.res.util.FileUtil2;
import me.ele.android.lmagex.res.util.Md5Util2;
import me.ele.android.lmagex.res.util.ResLog;

public class ResModelCache {
    /**
     * Maps each versioned unique id to its model; a later put with the same id replaces the
     * earlier entry.
     */
    private final ConcurrentHashMap<String, ResModel> resModelsByUniqueId = new ConcurrentHashMap();
    /**
     * Maps the version-less id to all known versions, sorted by descending version, so `first()`
     * is the newest.
     */
    private final ConcurrentHashMap<String, TreeSet<ResModel>> versionedModelsByName = new ConcurrentHashMap();

    private static final String TAG = ResModelCache.class.getSimpleName();
    /**
     * `volatile` lets the double-checked locking in `getInstance` publish a fully built instance
     * to other threads.
     */
    private static volatile ResModelCache instance;

    //preset
    private final ConcurrentHashMap<String, ResModel> presetModelsByName = new ConcurrentHashMap(); // uniqueIdWithoutVersion -> ResModel

    // set once the presets have been loaded
    private AtomicBoolean presetLoaded = new AtomicBoolean(false);

    private ResModelCache() {
    }

    public static ResModelCache getInstance() {
        if (instance == null) {
            synchronized (ResModelCache.class) {
                if (instance == null) {
                    instance = new ResModelCache();
                }
            }
        }

        return instance;
    }

    /**
     * Database sync runs before preset loading; the two fill separate maps and do not read each
     * other.
     */
    public void init() {
        syncResDatabase();
        loadPresets();
    }

    /**
     * Rebuilds the two maps from every stored row without writing anything back, so calling it
     * again does not duplicate rows.
     */
    public void syncResDatabase() {
        List<ResModel> data = loadAllFromDatabase();
        if (data == null || data.size() == 0) {
            ResLog.info(TAG, "【syncResDatabase】no data");
            return;
        }
        ResLog.info(TAG, "【syncResDatabase data size : " + data.size());
        for (ResModel item : data) {
            String uniqueId = item.uniqueId;
            // The version-less key is rebuilt from type and name here instead of read from the
            // model.
            String noVersionId = ResModel.uniqueIdWithoutVersion(item.type, item.name);
            resModelsByUniqueId.put(uniqueId, item);
            // 保存带版本号的对象
            TreeSet<ResModel> resModels = versionedModelsByName.get(noVersionId);

            if (resModels == null) {
                // newest version first
                TreeSet<ResModel> newResModels = new TreeSet<>(new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        ResModel m1 = (ResModel) o1;
                        ResModel m2 = (ResModel) o2;
                        // Subtracting m1 from m2 sorts by descending version: with versions 3 and
                        // 5, 5 comes first. Two models with the same version compare as 0, so the
                        // set keeps only the first of them.
                        return m2.version - m1.version;
                    }
                });
                newResModels.add(item);
                versionedModelsByName.put(noVersionId, newResModels);
            } else {
                resModels.add(item);
            }
        }
    }

    public void putResModel(ResModel resModel) {
        // Stops before any file work or indexing when the model fails its own check.
        if (!resModel.validate()) {
            return;
        }
        // check file path
        if (TextUtils.isEmpty(resModel.filePath)) {
            ResLog.d(TAG, "【validate] error: filePath is null");
            return;
        }
        // The whole file is read into memory, because both the MD5 and the "lmagex" version come
        // from its text.
        String fileData = FileUtil2.readFileToString(resModel.filePath);
        if (TextUtils.isEmpty(fileData)) {
            ResLog.d(TAG, "【validate] error: fileContent is null");
            return;
        }
        // set file md5
        resModel.fileMd5 = Md5Util2.getStringMd5(fileData);

        // set file version
        if (TextUtils.equals(resModel.type, "lmagex")) {
            // For "lmagex" files, the version field inside the JSON takes precedence over the
            // version the model was created with.
            JSONObject json = JSON.parseObject(fileData);
            if (json != null) {
                int version = 0;
                try {
                    version = json.getInteger("version");
                } catch (JSONException e) {
                    ResLog.info(TAG, "【putDownloadResInfo】lmagex version error: " + e.getMessage());
                }
                // Example: a model built for version 3 whose file says 4 gets version and
                // fileVersion 4, a unique id rebuilt for version 4, and its file renamed to that
                // id.
                if (version != resModel.version) {
                    ResLog.info(TAG, "【putDownloadResInfo】the target version: " + resModel.version + ", the real version: " + version);
                    resModel.version = version;
                    resModel.fileVersion = version;
                    //手动更新uniqueId 和 文件名
                    resModel.uniqueId = ResModel.uniqueId(resModel.type, resModel.name, resModel.version);
                    // The renamed path is stored back so that later reads use the new file name.
                    resModel.filePath = FileUtil2.renameFile(resModel.filePath, resModel.uniqueId);
                    ResLog.info(TAG, "【putDownloadResInfo】new file path: " + resModel.filePath);
                }
            }
        }

        // Indexed by unique id before the set insert, so this map is updated even when the set
        // rejects a same-version duplicate.
        resModelsByUniqueId.put(resModel.uniqueId, resModel);

        // 保存带版本号的对象
        TreeSet<ResModel> resModels = versionedModelsByName.get(resModel.uniqueIdWithoutVersion);

        if (resModels == null) {
            // newest version first
            TreeSet<ResModel> newResModels = new TreeSet<>(new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    ResModel m1 = (ResModel) o1;
                    ResModel m2 = (ResModel) o2;
                    return m2.version - m1.version;
                }
            });

            // Persisting only when `add` returns true keeps a repeated put of the same version
            // from inserting a second row.
            if (newResModels.add(resModel)) {
                insertDatabase(resModel);
            }
            versionedModelsByName.put(resModel.uniqueIdWithoutVersion, newResModels);
        } else {
            if (resModels.add(resModel)) {
                insertDatabase(resModel);
            }
        }
        ResLog.info(TAG, "【putDownloadResInfo】put res model: " + resModel.name + ", filePath: " + resModel.filePath + ", fileData: " + !(fileData == null));
    }

    /**
     * Looks up only the versioned map, so the caller must pass the full unique id including its
     * version.
     */
    public ResModel getResModel(String uniqueId) {
        ResModel result = resModelsByUniqueId.get(uniqueId);

        if (result == null) {
            ResLog.d(TAG, "【getResModel】return null : " + uniqueId);
        }
        return result;
    }

    /**
     * Each item goes through the full checks of `putResModel`; invalid items are skipped one by
     * one rather than stopping the batch.
     */
    public void putResModels(List<ResModel> resModels) {
        if (resModels == null || resModels.size() == 0) {
            return;
        }

        for (ResModel resModel : resModels) {
            putResModel(resModel);
        }
    }

    /**
     * Returns the live sorted set rather than a copy, so changes a caller makes to it alter the
     * cache.
     */
    public TreeSet<ResModel> getVersionedResModels(String uniqueIdWithoutVersion) {
        if (TextUtils.isEmpty(uniqueIdWithoutVersion)) {
            return null;
        }
        return versionedModelsByName.get(uniqueIdWithoutVersion);
    }

    public ResModel getLatestResModel(String uniqueIdWithoutVersion) {
        if (TextUtils.isEmpty(uniqueIdWithoutVersion)) {
            return null;
        }

        TreeSet<ResModel> resModels = versionedModelsByName.get(uniqueIdWithoutVersion);

        if (resModels == null) {
            return null;
        } else {
            // Because of the descending comparator, `first()` is the highest version.
            return resModels.first();
        }
    }

    /**
     * 操作数据库
     **/
    public void insertDatabase(ResModel resModel) {
        ResLog.info(TAG, "【insertDatabase】name: " + resModel.uniqueId);
        if (!resModel.validate()) {
            return;
        }
        // Database failures are logged and swallowed, so the in-memory maps stay updated even if
        // persistence fails.
        try {
            ResDatabase.getInstance(ResInitialize.getApplication()).templateDao().insert(resModel);
        } catch (Throwable e) {
            ResLog.error(TAG, "【insertDatabase】error", e);
        }
    }

    public void deleteDatabase(ResModel resModel) {
        ResLog.info(TAG, "【deleteDatabase】name: " + resModel.uniqueId);
        if (!resModel.validate()) {
            return;
        }
        try {
            ResDatabase.getInstance(ResInitialize.getApplication()).templateDao().delete(resModel);
        } catch (Throwable e) {
            ResLog.error(TAG, "【deleteDatabase】error", e);
        }
    }

    public void removeResModel(ResModel resModel) {
        // The model removed from the map, looked up by the argument's unique id, is the one passed
        // to the delete. The versioned set is not touched here.
        deleteDatabase(resModelsByUniqueId.remove(resModel.uniqueId));
    }

    /**
     * Clears both download maps and the stored rows. Presets and the loaded flag are kept.
     */
    public void clear() {
        resModelsByUniqueId.clear();
        versionedModelsByName.clear();
        clearDatabase();
        // Flushed after the cache and database are emptied, so the local resource manager sees the
        // cleared state.
        LocalResManager.getInstance().flush();
    }

    public List<ResModel> getAllResModels() {
        List<ResModel> result = new ArrayList<>();

        for (Map.Entry<String, ResModel> resModelEntry : resModelsByUniqueId.entrySet()) {
            // Adds the whole version set for each entry's name, so a name with several cached
            // versions contributes its set once for each of those entries.
            result.addAll(getVersionedResModels(resModelEntry.getValue().uniqueIdWithoutVersion));
        }

        return result;
    }

    private void clearDatabase() {
        try {
            ResDatabase.getInstance(ResInitialize.getApplication()).templateDao().deleteAll();
        } catch (Throwable e) {
            ResLog.error(TAG, "【insertDatabase】error", e);
        }
    }

    private List<ResModel> loadAllFromDatabase() {
        List<ResModel> list = null;

        try {
            list = ResDatabase.getInstance(ResInitialize.getApplication()).templateDao().getAll();
        } catch (Throwable e) {
            ResLog.error(TAG, "【insertDatabase】error", e);
        }
        // Returns null when the query throws, which `syncResDatabase` treats the same as an empty
        // table.
        return list;
    }

    public void loadPresets() {
        // A missing or unreadable asset, or unparsable JSON, returns early and leaves
        // `presetLoaded` false.
        String presetString = FileUtil2.readAssetFile(ResInitialize.getApplication().getResources(), "lmagex_mist_preset.json");
        if (presetString == null) {
            ResLog.d(TAG, "【syncAssetInfo】lmagex_mist_preset.json is empty");
            return;
        }
        JSONObject json = JSON.parseObject(presetString);
        if (json == null) {
            ResLog.d(TAG, "【syncAssetInfo】lmagex_mist_preset.json is empty");
            return;
        }

        for (Map.Entry<String, Object> entry : json.entrySet()) {
            // Keys must split on "." into exactly two parts. For "a.b", the name is "a"; keys such
            // as "a" or "a.b.c" are skipped.
            String[] tmp = entry.getKey().split("\\.");

            if (tmp == null || tmp.length != 2) {
                continue;
            }

            ResModel resModel = null;

            if (entry.getValue() instanceof JSONObject) {
                int version;
                String type;
                String md5;
                Boolean gzip;

                JSONObject jsonObject = (JSONObject) entry.getValue();

                // Each entry's value must be a JSON object; values of any other kind are skipped.
                version = jsonObject.getInteger("version");
                type = jsonObject.getString("type");
                md5 = jsonObject.getString("md5");
                gzip = jsonObject.getBoolean("gzip");

                // Presets with no type default to "mist".
                if (TextUtils.isEmpty(type)) {
                    type = "mist";
                }
                resModel = new ResModel(type, tmp[0], version);
                resModel.fileMd5 = md5;
                // A missing gzip flag counts as false.
                resModel.gzip = gzip != null && gzip;
            }

            if (resModel == null) {
                continue;
            }

            // Keyed by the version-less id, so a later preset with the same type and name replaces
            // an earlier one.
            presetModelsByName.put(resModel.uniqueIdWithoutVersion, resModel);
        }

        // Set only after the whole file has been processed, so `isPresetLoaded` reports a complete
        // preset map.
        presetLoaded.set(true);
    }

    public boolean isPresetLoaded() {
        return presetLoaded.get();
    }

    /**
     * Expects the version-less id used as the key in `loadPresets`, not the bare name.
     */
    public ResModel getPresetResModel(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return presetModelsByName.get(name);
    }

    /**
     * Stores under whatever key the caller gives, which may differ from the version-less ids used
     * by `loadPresets`.
     */
    public void putPresetResModel(String name, ResModel resModel) {
        presetModelsByName.put(name, resModel);
    }

    public List<ResModel> getPresetResModels() {
        // Returns null rather than an empty list when no presets exist, so callers must check for
        // null.
        if (presetModelsByName.size() == 0) {
            return null;
        }

        List<ResModel> resModels = new ArrayList<>(presetModelsByName.size());

        for (Map.Entry<String, ResModel> resModelEntry : presetModelsByName.entrySet()) {
            resModels.add(resModelEntry.getValue());
        }

        return resModels;
    }
}
