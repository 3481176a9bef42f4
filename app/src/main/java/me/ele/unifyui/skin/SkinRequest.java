/*
 * Base pipeline that turns material info into skin resources held in a SkinStore. load calls the
 * subclass's requestMaterials, whose callback lands in handleMaterials: fresh data first reaches
 * the onMaterials hook, empty data clears the store, and anything else is parsed on a
 * TaskCoordinator task. parseMaterials drops expired materials and materials without a skin code,
 * then asks the SkinResProvider for each skin's resources; onResModelLoaded either reuses the
 * styles from the previous result passed to setResources or reads styles.json on another task. A
 * latch gathers these asynchronous results before the store is given retain, update and apply, in
 * that order.
 */
package me.ele.unifyui.skin;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.unifyui.model.MaterialInfoResultDTO;
import me.ele.unifyui.model.SkinResModel;
import me.ele.unifyui.model.SkinResProvider;
import me.ele.unifyui.stats.UnifyUiTracker;

public abstract class SkinRequest {

    private static final String TAG = "UnifyUiRequest";
    /**
     * Placeholder in styles.json that readStylesJson replaces with the resource package path, so
     * styles can refer to files inside the package.
     */
    private static final String ASSET_PREFIX = "skin_asset:/";
    protected SkinStore store;
    protected SkinResProvider loader;

    /**
     * Previous result, set through setResources and read only, never written, during parsing, so
     * that a skin whose resource version is unchanged can skip re-reading styles.json.
     */
    protected Map<String, SkinResModel> resModels;
    protected Map<String, JSONObject> styleJsons;

    public SkinRequest(SkinStore store) {
        this.store = store;
    }

    public void setLoader(SkinResProvider loader) {
        this.loader = loader;
    }

    public void setResources(Map<String, SkinResModel> resModels, Map<String, JSONObject> styleJsons) {
        // Both arguments must be non-null, since the HashMap copy constructor iterates them.
        this.resModels = new HashMap<>(resModels);
        this.styleJsons = new HashMap<>(styleJsons);
    }

    public void load() {
        requestMaterials(this::handleMaterials);
    }

    public void handleMaterials(@Nullable Map<String, MaterialInfoResultDTO.MaterialInfo> data, boolean cache) {
        // Cached data skips the onMaterials hook, so subclass work such as saving the cache runs
        // only for freshly obtained data; null and empty fresh data still reach the hook.
        if (!cache) {
            onMaterials(data);
        }
        if (data == null || data.isEmpty()) {
            LogUtil2.error(TAG, "remove skin because data is empty");
            // An empty or null result empties the store through the same retain, update and apply
            // sequence that parsing uses.
            store.retain(new HashSet<>());
            store.update(new HashMap<>(), new HashMap<>());
            store.apply();
            return;
        }
        // Parsing runs on a task because parseMaterials blocks on a latch while resources load.
        TaskCoordinator.execute(() -> parseMaterials(data, cache));
    }

    private void parseMaterials(@NonNull Map<String, MaterialInfoResultDTO.MaterialInfo> data, boolean cache) {
        Map<String, SkinResModel> resModels = new ArrayMap<>();
        ArrayMap<String, JSONObject> styleJsons = new ArrayMap<>();
        // The count equals the number of materials, and every branch below counts down exactly
        // once per material, either directly or through onResModelLoaded or parseStyles, so the
        // wait ends early only when all materials are resolved.
        final CountDownLatch countDownLatch = new CountDownLatch(data.size());
        for (MaterialInfoResultDTO.MaterialInfo info: data.values()) {
            // A missing style gives an empty skin code, which the check further down rejects.
            final String skinCode = info.style != null ? info.style.skinCode : "";
            reportSkin(skinCode, cache);
            final String expiredTimestamp = info.matchingRule != null && info.matchingRule.TIME != null ? info.matchingRule.TIME.expirationTime : "";
            long expired = 0;
            if (TextUtils.isEmpty(expiredTimestamp)) {
                LogUtil2.error(TAG, "skin data " + skinCode + " expired without expiredTimestamp ");
                UnifyUiTracker.trackResource(skinCode, 0, cache);
                countDownLatch.countDown();
                continue;
            }
            // An unparsable value leaves expired at 0, which is at or below the current time, so
            // the material is treated as expired; for example "abc" gives 0 and is skipped.
            try {
                expired = Long.parseLong(expiredTimestamp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // the expiration time is given in seconds
            if (expired <= System.currentTimeMillis() / 1000) {
                LogUtil2.error(TAG, "skin data " + skinCode + " expired: " + expiredTimestamp);
                UnifyUiTracker.trackResource(skinCode, 0, cache);
                countDownLatch.countDown();
                continue;
            }
            if (TextUtils.isEmpty(skinCode) || loader == null) {
                UnifyUiTracker.trackResource(skinCode, 0, cache);
                countDownLatch.countDown();
                LogUtil2.error(TAG, "skin code is empty");
                continue;
            }
            loader.querySkinRes(skinCode, model -> onResModelLoaded(skinCode, cache, resModels, styleJsons, countDownLatch, model));
        }
        // wait at most five seconds per material for the resources to be resolved
        try {
            // For example, three materials give a 15000 ms timeout. After a timeout or interrupt
            // the store gets only the skins resolved so far, and late callbacks then write into
            // maps that have already been handed over.
            countDownLatch.await(data.size() * 5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Retain runs first, with only the skin codes resolved in this pass, so skins missing from
        // this result are dropped before update adds the new models and styles.
        store.retain(resModels.keySet());
        store.update(resModels, styleJsons);
        store.apply();

        // Every non-empty skin code without a resolved model is tracked as a failure; this covers
        // timeouts and styles that did not parse, and it can repeat a failure already tracked in
        // the first loop.
        for (MaterialInfoResultDTO.MaterialInfo info: data.values()) {
            final String skinCode = info.style != null ? info.style.skinCode : "";
            if (!TextUtils.isEmpty(skinCode) && !resModels.containsKey(skinCode)) {
                UnifyUiTracker.trackResource(skinCode, 0, cache);
            }
        }
    }

    /**
     * Resolves one material's resource model and puts it, with its styles, into the maps of the
     * current pass. It counts down the latch directly when the model is reused or null; otherwise
     * parseStyles counts it down.
     */
    private void onResModelLoaded(String skinCode, boolean cache, Map<String, SkinResModel> resModels,
                                  Map<String, JSONObject> styleJsons, CountDownLatch countDownLatch,
                                  SkinResModel model) {
        if (model != null) {
            UnifyUiTracker.trackResource(skinCode, 1, cache);
            // reuse the already parsed styles when the resource version is unchanged
            if (this.resModels != null
                    && this.resModels.containsKey(skinCode)
                    && model.version.equals(this.resModels.get(skinCode).version)
                    && this.styleJsons != null
                    && this.styleJsons.containsKey(skinCode)
            ) {
                LogUtil2.error(TAG, "skinCode: " + skinCode + " version " + model.version + " equals, not need parse styles.json");
                model.status = "noChange";
                resModels.put(skinCode, model);
                styleJsons.put(skinCode, this.styleJsons.get(skinCode));
                countDownLatch.countDown();
            } else {
                TaskCoordinator.execute(() -> parseStyles(model, resModels, skinCode, styleJsons, countDownLatch));
            }
        } else {
            UnifyUiTracker.trackResource(skinCode, 0, cache);
            countDownLatch.countDown();
            LogUtil2.error(TAG, "res model is null, skinCode: " + skinCode);
        }
    }

    /**
     * The model is recorded only when readStylesJson returns a non-null object; the latch is
     * counted down in either case, so a parse failure still lets the wait finish.
     */
    private static void parseStyles(SkinResModel model, Map<String, SkinResModel> resModels,
                                    String skinCode, Map<String, JSONObject> styleJsons,
                                    CountDownLatch countDownLatch) {
        final JSONObject styleObj = readStylesJson(model);
        if (styleObj != null) {
            resModels.put(skinCode, model);
            styleJsons.put(skinCode, styleObj);
        }
        countDownLatch.countDown();
    }

    /**
     * Returns an empty JSONObject for a null model or an empty package path. Otherwise it reads
     * packagePath/styles.json, replaces ASSET_PREFIX with resModel.packagePath and parses the
     * text. A missing package or file leaves the content empty, and that empty text is still
     * parsed.
     */
    public static JSONObject readStylesJson(SkinResModel resModel) {
        JSONObject stylesObj = new JSONObject();
        if (resModel == null) {
            return stylesObj;
        }
        String packagePath = resModel.packagePath;
        if (!TextUtils.isEmpty(packagePath)) {
            File packageFile = new File(packagePath);
            File stylesFile;
            String stylesContent = "";
            if (packageFile.exists()) {
                // Appending the separator lets a path such as "/data/skin" become
                // "/data/skin/styles.json" rather than "/data/skinstyles.json".
                if (!packagePath.endsWith(File.separator)) {
                    packagePath += File.separator;
                }
                String stylesFilePath = packagePath + "styles.json";
                stylesFile = new File(stylesFilePath);
                if (stylesFile.exists()) {
                    FileReader fr = null;
                    BufferedReader br = null;
                    try {
                        fr = new FileReader(stylesFilePath);
                        br = new BufferedReader(fr);
                        StringBuilder sb = new StringBuilder();
                        String line;
                        // Lines are joined without line breaks, which keeps JSON valid unless a
                        // string value spans lines.
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        stylesContent = sb.toString();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (br != null) {
                            try {
                                br.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (fr != null) {
                            try {
                                fr.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    LogUtil2.error(TAG, "styles.json not exist: " + packagePath);
                }
            } else {
                LogUtil2.error(TAG, "package not exist: " + packagePath);
            }

            try {
                stylesContent = stylesContent.replaceAll(ASSET_PREFIX, resModel.packagePath);
                stylesObj = JSONObject.parseObject(stylesContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stylesObj;
    }

    /**
     * Called once per material at the start of parsing, before the expiry and skin code checks;
     * does nothing unless a subclass overrides it.
     */
    protected void reportSkin(String skinCode, boolean cache) {
    }

    /**
     * Receives fresh, non-cached data before the empty check, so it may get null or an empty map.
     */
    protected void onMaterials(Map<String, MaterialInfoResultDTO.MaterialInfo> data) {
    }

    /**
     * Implementations must invoke the callback with the materials and whether they came from the
     * cache; if it is never invoked, the store is left unchanged.
     */
    abstract void requestMaterials(ResultCallback callback);

    public interface ResultCallback {

        void onReceiveValue(@Nullable Map<String, MaterialInfoResultDTO.MaterialInfo> data, boolean cache);
    }

    /**
     * Callers in this class always call retain, then update, then apply, and do so once per
     * handled result.
     */
    public interface SkinStore {

        void update(@Nullable Map<String, SkinResModel> resModels, @Nullable Map<String, JSONObject> styleJsons);

        void retain(@NonNull Set<String> skinCodes);

        void apply();
    }
}
