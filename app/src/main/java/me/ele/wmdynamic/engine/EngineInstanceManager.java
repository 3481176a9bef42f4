/*
 * Keeps one downloaded DynamicInstance driven by the Muise config. update reloads the config and
 * destroys the current instance when the engine is disabled or its data is empty. When the data
 * differs from the last value seen, it downloads a new package. createEngine destroys the old
 * instance and starts an asynchronous download through PackageDownloader. The callback then stores
 * the result in the instance field.
 */
package me.ele.wmdynamic.engine;

import android.content.Context;
import android.text.TextUtils;

import me.ele.wm.utils.WmMonitorUtils;
import me.ele.wmdynamic.engine2.PackageDownloader;
import me.ele.wmdynamic.render.DynamicInstance;
import me.ele.wmdynamic.render.RenderCallback;

public class EngineInstanceManager {
    /**
     * The config data string used for the last download, compared with equals. Passing the same
     * string twice makes the second update do nothing.
     */
    private String cacheKey;
    private static final String ENGINE_NAME = "WM_CEP_ENGINE";
    private DynamicInstance instance;

    public void update(Context context, CepConfig config) {
        if (config == null) {
            return;
        }
        config.load();
        String configData = config.getConfigData();
        if (!config.isEnabled() || TextUtils.isEmpty(configData)) {
            release();
            return;
        }

        if (!configData.equals(cacheKey)) {
            //新配置，销毁旧的，并重新创建
            cacheKey = configData;
            createEngine(context, cacheKey);
        }
    }

    private void createEngine(Context context, String url) {
        if (instance != null) {
            // The old instance is destroyed before the download starts, since the replacement only
            // arrives later through the callback.
            instance.destroy();
        }
        // The config data string is passed as the package url.
        PackageDownloader.download(context, ENGINE_NAME, "0", url, new RenderCallback() {
            @Override
            public void onFailure(DynamicInstance dynamicInstance) {
                // A failed instance is stored too, so release can destroy it.
                instance = dynamicInstance;
                release();
                WmMonitorUtils.logInfo("WMCEPEngine", "createDynIns onError");
            }

            @Override
            public void onSuccess(DynamicInstance dynamicInstance) {
                instance = dynamicInstance;
                WmMonitorUtils.logInfo("WMCEPEngine", "createDynIns onSuccess");
            }
        });
    }

    /**
     * Destroys the current instance but keeps the field set; createEngine and later calls see the
     * same object.
     */
    public void release() {
        if (instance != null) {
            instance.destroy();
        }
    }


    private EngineInstanceManager() {
    }

    private static class InstanceHolder {
        private static final EngineInstanceManager instance = new EngineInstanceManager();
    }


    public static EngineInstanceManager getInstance() {
        return EngineInstanceManager.InstanceHolder.instance;
    }
}
