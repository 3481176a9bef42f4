/*
 * Manages one dynamic engine instance slot, keyed by the data string read from a CepConfig.
 * loadEngine loads the config and then decides what to do. If the config is disabled or its data
 * is empty, it releases the current instance; if the key differs from the last one seen, it starts
 * a new download. The download callback stores whichever instance it receives into dynInstance,
 * and on error releases it at once. Callers reach the class through the lazily built singleton
 * from getInstance.
 */
package me.ele.wmdynamic.engine;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.wm.utils.ApiMonitorLogger;
import me.ele.wmdynamic.download.PackageDownloader;
import me.ele.wmdynamic.loader.DynamicInstance;
import me.ele.wmdynamic.loader.DynamicInstanceCallback;

public class DynamicEngineManager {
    private static transient IpChange $ipChange;

    /**
     * Passed as the tag argument of every download this class starts.
     */
    private static final String engineTag = "WM_CEP_ENGINE";

    /**
     * Key of the most recent download request, compared in loadEngine so that an unchanged key
     * does not start a second download.
     */
    private String currentKey;
    /**
     * Instance handed over by the latest download callback; null until the first callback arrives.
     */
    private DynamicInstance dynInstance;

    public void loadEngine(Context context, CepConfig cepConfig) {
        IpChange change = $ipChange;
        // When a replacement is registered for this method id, the call is forwarded to it and the
        // body below is skipped; every method in these classes opens with the same check.
        if (AndroidInstantRuntime.support(change, "115014")) {
            change.ipc$dispatch("115014", new Object[]{this, context, cepConfig});
            return;
        }
        if (cepConfig == null) {
            return;
        }

        // Runs before the reads below, so the enable flag and data reflect whatever load() sets.
        cepConfig.load();

        String key = cepConfig.getData();
        // A disabled config, or a null or empty key, releases the current instance and starts no
        // download.
        if (!cepConfig.isEnabled() || TextUtils.isEmpty(key)) {
            releaseDynInstance();
        } else if (!key.equals(currentKey)) {
            // Recorded before the download completes, so a repeat call with the same key while it
            // is in flight is ignored.
            currentKey = key;
            createDynInstance(context, currentKey);
        }

    }

    private void createDynInstance(Context context, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114994")) {
            change.ipc$dispatch("114994", new Object[]{this, context, key});
            return;
        }
        // The previous instance is released before the new download begins, though the field keeps
        // referring to it until a callback replaces it.
        if (dynInstance != null) {
            dynInstance.release();
        }
        // The result arrives through this callback, which writes the outer dynInstance field in
        // both branches.
        PackageDownloader.download(context, engineTag, "0", key, new DynamicInstanceCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onError(DynamicInstance instance) {
                IpChange callbackChange = $ipChange;
                if (AndroidInstantRuntime.support(callbackChange, "115046")) {
                    callbackChange.ipc$dispatch("115046", new Object[]{this, instance});
                    return;
                }
                // Stored first because releaseDynInstance acts only on the field, so this is how
                // the failed instance gets released.
                dynInstance = instance;
                releaseDynInstance();
                ApiMonitorLogger.logInfo("WMCEPEngine", "createDynIns onError");
            }

            @Override
            public void onSuccess(DynamicInstance instance) {
                IpChange callbackChange = $ipChange;
                if (AndroidInstantRuntime.support(callbackChange, "115051")) {
                    callbackChange.ipc$dispatch("115051", new Object[]{this, instance});
                    return;
                }
                dynInstance = instance;
                ApiMonitorLogger.logInfo("WMCEPEngine", "createDynIns onSuccess");
            }
        });
    }

    /**
     * Releases the held instance without clearing the field or currentKey; with no instance yet it
     * does nothing.
     */
    public void releaseDynInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115004")) {
            change.ipc$dispatch("115004", new Object[]{this});
            return;
        }
        if (dynInstance != null) {
            dynInstance.release();
        }
    }

    /**
     * Holder-class idiom: the singleton is created on first access, and class initialization
     * guarantees it is built once even under concurrent calls.
     */
    public static DynamicEngineManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115007")) {
            return (DynamicEngineManager) change.ipc$dispatch("115007", new Object[0]);
        }
        return DynamicEngineManager.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final DynamicEngineManager instance = new DynamicEngineManager();
    }

}
