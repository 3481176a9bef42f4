/*
 * Reacts to model-engine initialization by preloading materials for the models listed in
 * SwitchConfig. onInitialized() starts the preload once, on the first call that reports success
 * while the Visualix switch is on. For each configured model of a supported type, loadMaterial()
 * runs the model with action preload, and its asynchronous callback passes the result to
 * downloadResources(). That method walks the returned resources and queues each item URL with the
 * preload MaterialLoader as a Lottie or image material.
 */
package me.ele.android.visualix;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Objects;

import me.ele.android.lwalle.JarvisTrigger;
import me.ele.android.lwalle.OnInitializedListener;
import me.ele.android.lwalle.util.WalleUtils;
import me.ele.android.visualix.material.ImageMaterial;
import me.ele.android.visualix.material.LottieMaterial;
import me.ele.android.visualix.material.MaterialLoader;
import me.ele.android.visualix.support.Logger;
import me.ele.android.visualix.support.SwitchConfig;

/**
 * Visualix初始化器
 *
 */
public class VisualixInitializer implements OnInitializedListener {

    private static final String TAG = "VisualixInitializer";

    /**
     * Instance flag, so it guards only this listener object; Visualix.init registers one instance.
     */
    private boolean initialized = false;

    @Override
    public void onInitialized(boolean success, boolean ready) {
        Logger.info(TAG, "onInitialized, success: %s, initialized: %s", success, initialized);

        // Checked before the flag is set, so a call while the switch is off leaves initialized
        // false and a later successful call can still preload.
        if (!SwitchConfig.getInstance().isVisualixEnabled()) {
            Logger.warn(TAG, "Visualix is disabled and intercepts initialization.");
            return;
        }

        // A call with success false also leaves the flag unset, so a later success still starts
        // the preload; ready is not used.
        if (success && !initialized) {

            //只有初始化成功，并且没有初始化过才进行模型加载

            initialized = true;

            //获取模型数组
            final JSONArray models = SwitchConfig.getInstance().getPreloadModels();

            if (WalleUtils.isNotEmpty(models)) {
                for (int i = 0; i < models.size(); i++) {
                    // Each entry supplies a type and a model string; for example
                    // {"type":"lottie","model":"lottie^visualix"} leads to trigger2("lottie",
                    // "visualix", {"action":"preload"}).
                    final JSONObject model = models.getJSONObject(i);
                    final String type = model.getString("type");
                    final String modelIdentity = model.getString("model");

                    loadMaterial(type, modelIdentity);
                }
            } else {
                Logger.warn(TAG, "models config of orange is empty.");
            }
        }
    }

    private void loadMaterial(final String type, final String modelIdentity) {

        Logger.info(TAG, "loadMaterial, type: %s, model: %s", type, modelIdentity);

        // Filtering happens before the split, so entries of unsupported type never reach
        // modelIdentity.split.
        if (!contains(Visualix.SUPPORTED_TYPES, type)) {
            return;
        }

        final JSONObject params = new JSONObject();
        // Unlike TriggerBuilder, only the action key is sent: no biz, callbacks or other options.
        params.put("action", "preload");

        // Same ^ format as TriggerBuilder's model; the parts at index 0 and 1 are passed on.
        final String[] modelArr = modelIdentity.split("\\^");
        JarvisTrigger.getInstance().trigger2(modelArr[0], modelArr[1], params,
                new JarvisTrigger.TriggerCallback() {

                    @Override
                    public void onSuccess(Map out) {
                        if (null == out) {
                            Logger.error(TAG, "loadMaterialOfModel, out is null.");
                            return;
                        }

                        final JSONObject result = (JSONObject) out.get("result");
                        Logger.info(TAG, "loadMaterialOfModel, The Model %s runs successfully.", modelIdentity);

                        //result不能为空
                        if (WalleUtils.isEmpty(result)) {
                            Logger.error(TAG, "loadMaterialOfModel of the model %s is empty.", modelIdentity);
                            return;
                        }

                        //开始准备资源
                        downloadResources(type, result);
                    }

                    @Override
                    public void onFailure(String errorType, String errorMsg) {
                        Logger.error(TAG, "loadMaterialOfModel, Model run failure: %s, %s", errorType, errorMsg);
                    }
                });
    }

    private void downloadResources(String triggerType, JSONObject result) {

        final JSONArray resources = result.getJSONArray("resources");
        // Stops when the trigger type is empty or the result has no resources array.
        if (TextUtils.isEmpty(triggerType) || WalleUtils.isEmpty(resources)) {
            Logger.warn(TAG, "loadMaterial, modelType is empty or templates is empty.");
            return;
        }

        for (int i = 0; i < resources.size(); i++) {
            JSONObject resource = resources.getJSONObject(i);
            final String type = resource.getString("type");
            // Only the lottie trigger type has handling; for any other trigger type every resource
            // is passed over without loading.
            switch (triggerType) {
                case Visualix.TYPE_LOTTIE: {

                    final JSONArray items = resource.getJSONArray("items");
                    for (int j = 0; j < items.size(); j++) {
                        final String url = items.getJSONObject(j).getString("url");

                        // Each resource's own type picks the material class for all its items:
                        // lottie gives LottieMaterial, image gives ImageMaterial, anything else
                        // loads nothing.
                        switch (type) {
                            case Visualix.TYPE_LOTTIE: {
                                final LottieMaterial lottieMaterial = new LottieMaterial(url);
                                // All preloads go through the loader from getPreloadLoader, with
                                // one material created per item URL.
                                MaterialLoader.getPreloadLoader().load(lottieMaterial);
                                break;
                            }
                            case "image": {
                                final ImageMaterial imageMaterial = new ImageMaterial(url);
                                MaterialLoader.getPreloadLoader().load(imageMaterial);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

    }

    /**
     * Linear scan with Objects.equals, so a null target matches only a null entry, and a null or
     * empty source gives false.
     */
    private static boolean contains(String[] source, String target) {
        if (null != source && source.length > 0) {
            for (String type : source) {
                if (Objects.equals(type, target)) {
                    return true;
                }
            }
        }
        return false;
    }

}
