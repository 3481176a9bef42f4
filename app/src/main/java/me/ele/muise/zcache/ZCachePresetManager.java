/*
 * Installs bundled ZCache preset zip packages, each keyed by a page URL. preloadAll schedules
 * every known package once, preloadForUrl schedules one, and installSyncForUrl installs one on the
 * caller's thread. Each PresetPackage runs its install at most once across both paths, and a
 * remote EConfig blacklist can skip single packages or all of them.
 */
package me.ele.muise.zcache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralrolia.android.econfig.EConfig;
import com.taobao.zcache.ZCache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.task.TaskCoordinator;
import me.ele.pkg_sdk.io.Logger2;

public class ZCachePresetManager {
    private static final String TAG = "ZCachePresetManager";

    protected static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Filled only in the static block and only read afterwards; a URL must match a key exactly,
     * including scheme and path, to find a package.
     */
    private static final Map<String, PresetPackage> presetsByUrl = new HashMap<>();

    static {
        presetsByUrl.put("https://tb.ele.me/app/alsc-user-growth/sgyx/home", new PresetPackage("zcache-preset_sgyx-next.zip"));
        presetsByUrl.put("https://tb.ele.me/app/TBTakeout/et-home/home", new PresetPackage("zcache_et_homepage.zip"));
    }

    public static void preloadAll() {
        if (initialized.get()) return;
        synchronized (ZCachePresetManager.class) {
            // Checked again under the lock so two threads that both pass the first check schedule
            // the packages only once.
            if (initialized.get()) return;
            for (Map.Entry<String, PresetPackage> entry : presetsByUrl.entrySet()) {
                entry.getValue().installAsync();
            }
            initialized.set(true);
        }
    }

    public static void preloadForUrl(String url) {
        if (url == null) return;
        if (presetsByUrl.containsKey(url)) {
            PresetPackage presets = presetsByUrl.get(url);
            if (presets != null) {
                presets.installAsync();
            }
        }
    }

    public static void installSyncForUrl(String url) {
        if (url == null) return;
        if (presetsByUrl.containsKey(url)) {
            PresetPackage presets = presetsByUrl.get(url);
            if (presets != null) {
                presets.installSync();
            }
        }
    }

    public static class PresetPackage {
        @NonNull
        private final String packageName;
        /**
         * Separate flags: asyncStarted stops a second scheduling, syncStarted stops a second
         * doInstall, so async and sync calls together still install once.
         */
        private final AtomicBoolean asyncStarted = new AtomicBoolean(false);
        private final AtomicBoolean syncStarted = new AtomicBoolean(false);

        public PresetPackage(@NonNull String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void installAsync() {
            Logger2.log(TAG, "installPresetAsync packageName: " + packageName);
            if (asyncStarted.get()) return;

            synchronized (this) {
                if (asyncStarted.get()) return;
                asyncStarted.set(true);
                TaskCoordinator.execute(new Runnable() {
                    @Override
                    public void run() {
                        installSync();
                    }
                });
            }
        }

        public void installSync() {
            Logger2.log(TAG, "installPresetSync packageName: " + packageName);
            // If another thread has already started the install, this returns at once without
            // waiting for it to finish.
            if (syncStarted.get()) return;

            synchronized (this) {
                if (syncStarted.get()) return;
                syncStarted.set(true);
                doInstall();
            }
        }

        private void doInstall() {
            // Read on each install, so the blacklist applied is the one current when the install
            // runs.
            String blacklistConfig = EConfig.instance().getConfig("eleme_weex_page", "zcache_preset_blacklist", "");
            Logger2.log(TAG, "doInstall blacklistConfig: " + blacklistConfig);
            // "*" blacklists every preset package
            if (blacklistConfig != null && TextUtils.equals(blacklistConfig.trim(), "*")) {
                return;
            }

            String[] blacklistArray;
            if (TextUtils.isEmpty(blacklistConfig)) {
                blacklistArray = new String[0];
            } else {
                // Names are compared after trimming, e.g. "a.zip, zcache_et_homepage.zip" matches
                // the second preset despite the space.
                blacklistArray = blacklistConfig.split(",");
            }

            boolean isMatch = false;
            for (String str : blacklistArray) {
                if (TextUtils.equals(packageName.trim(), str.trim())) {
                    isMatch = true;
                    break;
                }
            }

            if (!isMatch) {
                try {
                    ZCache.installPreload(packageName);
                    Logger2.log(TAG, "doInstall packageName: " + packageName);
                } catch (Throwable e) {
                    Logger2.log(TAG, "doInstall failed, packageName:" + packageName + " error:" + e.getMessage());
                }
            }
        }
    }
}
