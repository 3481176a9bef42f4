/*
 * Turns a map of material descriptions into loaded skin resources and style JSON, and reports the
 * outcome to a SkinCallback. load() asks the subclass's fetchMaterials for a map, and the answer
 * passes through deliver to handleResult, which gives fresh data to the onMaterialInfo hook and
 * then runs processMaterials on TaskExecutor2. There each unexpired material is loaded through the
 * SkinLoader from setLoader, its styles.json is read or reused from the maps given to setModels,
 * and a latch gathers the results before the callback is told. Without a loader, every skin counts
 * as failed.
 */
package me.ele.unifyui.skinrequest;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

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

import me.ele.base.log.Logger2;
import me.ele.base.task.TaskExecutor2;
import me.ele.unifyui.model.MaterialInfoResultDTO;
import me.ele.unifyui.model.SkinLoader;
import me.ele.unifyui.model.SkinResModel;
import me.ele.unifyui.tracking.UnifyTracker;

public abstract class SkinRequest {
    /**
     * Prefix that readStyles replaces with the skin package path in the styles.json text.
     */
    private static final String ASSET_PREFIX = "skin_asset:/";
    private static final String TAG = "UnifyUiRequest";

    private static transient IpChange $ipChange;
    protected SkinCallback callback;
    protected SkinLoader loader;
    /**
     * Models and style JSON applied before, keyed by skin code; onModelLoaded reuses the stored
     * JSON when a newly loaded model has the same version.
     */
    protected Map<String, SkinResModel> resModels;
    protected Map<String, JSONObject> styleJsons;

    /**
     * Both result paths call removeSkins, then updateSkins, then commit; for an empty input all
     * three receive empty collections.
     */
    public interface SkinCallback {
        void removeSkins(@NonNull Set<String> skinCodes);

        void updateSkins(
            @Nullable Map<String, SkinResModel> newModels,
            @Nullable Map<String, JSONObject> newJsons);

        void commit();
    }

    public interface ResultCallback {
        /**
         * cached tells handleResult the map came from local storage, so onMaterialInfo is skipped
         * for it.
         */
        void onReceiveValue(@Nullable Map<String, MaterialInfoResultDTO.MaterialInfo> result,boolean cached);
    }

    public SkinRequest(SkinCallback callback) {
        this.callback = callback;
    }

    public void setLoader(SkinLoader loader) {
        IpChange ipChange$ = $ipChange;
        // When a runtime patch is registered for this method id, the call and its arguments are
        // forwarded to it and the body below is skipped; the other methods with bodies, apart from
        // the constructor, begin with the same check.
        if (AndroidInstantRuntime.support(ipChange$, "112410")) {
            ipChange$.ipc$dispatch("112410", new Object[]{this, loader});
            return;
        }
        this.loader = loader;
    }

    public void setModels(Map<String, SkinResModel> resModels, Map<String, JSONObject> styleJsons) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112404")) {
            ipChange$.ipc$dispatch("112404", new Object[]{this, resModels, styleJsons});
            return;
        }
        // Copies are taken so later changes to the caller's maps don't alter version reuse; a null
        // argument makes the HashMap constructor throw NullPointerException.
        this.resModels = new HashMap<>(resModels);
        this.styleJsons = new HashMap<>(styleJsons);
    }

    private void deliver(Map<String, MaterialInfoResultDTO.MaterialInfo> result, boolean cached) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112372")) {
            ipChange$.ipc$dispatch("112372", new Object[]{this, result, Boolean.valueOf(cached)});
            return;
        }
        handleResult(result, cached);
    }


    public void load() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112391")) {
            ipChange$.ipc$dispatch("112391", new Object[]{this});
            return;
        }
        // fetchMaterials may answer at once, as DefaultSkinRequest does, or later after a network
        // or cache load; either way the result reaches handleResult through deliver.
        fetchMaterials((result, cached) -> deliver(result, cached));
    }

    abstract void fetchMaterials(ResultCallback callback);

    public void handleResult(@Nullable Map<String, MaterialInfoResultDTO.MaterialInfo> materialInfos, boolean cached) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112322")) {
            ipChange$.ipc$dispatch("112322", new Object[]{this, materialInfos, Boolean.valueOf(cached)});
            return;
        }
        // Only fresh results reach onMaterialInfo, so OnlineSkinRequest does not write a cached
        // map back to storage.
        if (!cached) {
            onMaterialInfo(materialInfos);
        }
        // A null or empty map clears all skins right away on the calling thread, without touching
        // the loader.
        if (materialInfos == null || materialInfos.isEmpty()) {
            Logger2.error(TAG, "remove skin because data is empty");
            callback.removeSkins(new HashSet<>());
            callback.updateSkins(new HashMap<>(), new HashMap<>());
            callback.commit();
            return;
        }
        TaskExecutor2.execute(() -> {
            processMaterials(materialInfos, cached);
        });
    }

    private void processMaterials(Map<String, MaterialInfoResultDTO.MaterialInfo> materialInfos, boolean cached) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112333")) {
            ipChange$.ipc$dispatch("112333", new Object[]{this, materialInfos, Boolean.valueOf(cached)});
            return;
        }
        // Filled by the load callbacks, partly from parseStyles tasks, and handed to the
        // SkinCallback after the wait.
        Map<String, SkinResModel> newResModels = new ArrayMap<>();
        ArrayMap<String, JSONObject> newStyleJsons = new ArrayMap<>();
        // The latch starts with one count per material, and every branch below, each failure
        // included, must count it down once so the wait can end before its timeout.
        CountDownLatch latch = new CountDownLatch(materialInfos.size());

        for (MaterialInfoResultDTO.MaterialInfo info : materialInfos.values()) {
            String skinCode = info.style != null ? info.style.skinCode : "";
            onSkinResult(skinCode, cached);

            String expiredTimeStr = "";
            if (info.matchingRule != null && info.matchingRule.TIME != null) {
                expiredTimeStr = info.matchingRule.TIME.expirationTime;
            }
            if (TextUtils.isEmpty(expiredTimeStr)) {
                Logger2.error(TAG, "skin data " + skinCode + " expired without expiredTimestamp ");
                UnifyTracker.trackResourceLoad(skinCode,0, cached);
                latch.countDown();
                continue;
            }
            // A non-numeric expiration leaves expiredTs at 0, which the next check treats as
            // expired.
            long expiredTs = 0;
            try {
                expiredTs = Long.parseLong(expiredTimeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Equality counts as expired: "87400" with the clock at 87400 seconds is rejected.
            if (expiredTs <= System.currentTimeMillis() / 1000) {
                Logger2.error(TAG, "skin data " + skinCode + " expired: " + expiredTimeStr);
                UnifyTracker.trackResourceLoad(skinCode, 0, cached);
                latch.countDown();
                continue;
            }

            if (!TextUtils.isEmpty(skinCode) && loader != null) {
                // The loader's callback leads to onModelLoaded, which counts the latch down itself
                // or through parseStyles.
                loader.loadSkin(skinCode, (model) -> onModelLoaded(skinCode, cached, newResModels, newStyleJsons, latch, model));

            } else {
                UnifyTracker.trackResourceLoad(skinCode,0, cached);
                latch.countDown();
                Logger2.error(TAG, "skin code is empty");
            }
        }
        // Wait for all skins, allowing up to 5 seconds per skin
        try {
            // For 3 materials the limit is 15000 ms for the whole wait; on timeout or interrupt,
            // the skins loaded so far are committed.
            latch.await(materialInfos.size() * 5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The codes of the skins loaded successfully go to removeSkins before the same models and
        // JSON go to updateSkins.
        callback.removeSkins(newResModels.keySet());
        callback.updateSkins(newResModels, newStyleJsons);
        callback.commit();
        // Reports a failed load for each non-empty code missing from the result, such as a skin
        // whose load timed out or whose styles came back null; a code already reported above can
        // be reported again here.
        for (MaterialInfoResultDTO.MaterialInfo info : materialInfos.values()) {
            String skinCode = info.style != null ? info.style.skinCode : "";
            if (!TextUtils.isEmpty(skinCode)) {
                if (!newResModels.containsKey(skinCode)) {
                    UnifyTracker.trackResourceLoad(skinCode, 0, cached);
                }
            }
        }
    }

    /**
     * Receives the loader's result for one skin. A non-null model counts as a successful load;
     * when the previous model for this code has the same version and its style JSON is still held,
     * that JSON is reused and the model marked "noChange", otherwise styles.json is read on
     * TaskExecutor2.
     */
    private void onModelLoaded(String skinCode, boolean cached
        , Map<String, SkinResModel> newResModels
        , Map<String, JSONObject> newStyleJsons
        , CountDownLatch latch, SkinResModel model) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112362")) {
            ipChange$.ipc$dispatch("112362", new Object[]{this, skinCode, Boolean.valueOf(cached), newResModels, newStyleJsons, latch, model});
            return;
        }
        // A null model still counts the latch down, so the wait is not held up.
        if (model == null) {
            UnifyTracker.trackResourceLoad(skinCode, 0, cached);
            latch.countDown();
            Logger2.error(TAG, "res model is null, skinCode: " + skinCode);
            return;
        }
        UnifyTracker.trackResourceLoad(skinCode, 1, cached);
        if (resModels != null && resModels.containsKey(skinCode) && model.version.equals(resModels.get(skinCode).version) &&
                styleJsons != null && styleJsons.containsKey(skinCode)) {
            Logger2.error(TAG, "skinCode: " + skinCode + " version " + model.version + " equals, not need parse styles.json");
            model.status = "noChange";
            newResModels.put(skinCode, model);
            newStyleJsons.put(skinCode, styleJsons.get(skinCode));
            latch.countDown();
            return;
        }
        TaskExecutor2.execute(() -> parseStyles(model, newResModels, skinCode, newStyleJsons, latch));
    }

    /**
     * Adds the skin only when readStyles returns non-null; the latch is counted down once in
     * either case.
     */
    private static void parseStyles(SkinResModel model, Map<String, SkinResModel> newResModels, String skinCode, Map<String, JSONObject> newStyleJsons, CountDownLatch latch) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112356")) {
            ipChange$.ipc$dispatch("112356", new Object[]{model, newResModels, skinCode, newStyleJsons, latch});
            return;
        }
        JSONObject styleObj = readStyles(model);
        if (styleObj != null) {
            newResModels.put(skinCode, model);
            newStyleJsons.put(skinCode, styleObj);
        }
        latch.countDown();
    }


    /**
     * Reads packagePath/styles.json into one string, swaps the asset prefix for the package path
     * and parses the result. A null model or an empty packagePath gives an empty JSONObject, and
     * so does a parse exception.
     */
    public static JSONObject readStyles(SkinResModel model) {
        FileReader reader = null;
        BufferedReader bufferedReader = null;
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112380")) {
            return (JSONObject) ipChange$.ipc$dispatch("112380", new Object[]{model});
        }
        JSONObject styleObj = new JSONObject();
        if (model != null && !TextUtils.isEmpty(model.packagePath)) {
            String resPath = model.packagePath;
            File resFile = new File(resPath);
            String stylesStr = "";
            if (resFile.exists()) {
                // Appending the separator makes "/data/skin/a" and "/data/skin/a/" both lead to
                // "/data/skin/a/styles.json".
                if (!resPath.endsWith(File.separator)) {
                    resPath += File.separator;
                }
                String stylesPath = resPath + "styles.json";
                File stylesFile = new File(stylesPath);
                if (stylesFile.exists()) {
                    try {
                        reader = new FileReader(stylesPath);
                        bufferedReader = new BufferedReader(reader);
                        StringBuilder buffer = new StringBuilder();
                        String line;
                        // Lines are joined without their line breaks, so the JSON is parsed as a
                        // single line.
                        while ((line = bufferedReader.readLine()) != null) {
                            buffer.append(line);
                        }
                        stylesStr = buffer.toString();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    Logger2.error(TAG, "styles.json not exist: " + resPath);
                }
            } else {
                Logger2.error(TAG, "package not exist: " + resPath);
            }
            // Asset references in styles.json point into the skin package
            try {
                // replaceAll treats the prefix as a regular expression; with packagePath
                // "/data/skin/a/", "skin_asset:/bg.png" becomes "/data/skin/a/bg.png".
                styleObj = JSONObject.parseObject(stylesStr.replaceAll(ASSET_PREFIX, model.packagePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return styleObj;
    }


    /**
     * Hook run once for each material in processMaterials, before its expiry check; it does
     * nothing here.
     */
    protected void onSkinResult(String skinCode, boolean cached) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112417")) {
            ipChange$.ipc$dispatch("112417", new Object[]{this, skinCode, Boolean.valueOf(cached)});
            return;
        }
    }

    /**
     * Hook that handleResult calls with fresh, non-cached results before checking them; it does
     * nothing here.
     */
    protected void onMaterialInfo(Map<String, MaterialInfoResultDTO.MaterialInfo> materialInfos) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112394")) {
            ipChange$.ipc$dispatch("112394", new Object[]{this, materialInfos});
            return;
        }
    }
}
