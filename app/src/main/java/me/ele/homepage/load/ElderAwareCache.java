/*
 * Serves as a single process-wide home page cache that picks one of four store names from two
 * inputs: whether the elder version is active, and whether the APM config enables the file cache.
 * Reads go through resolveCacheName, which also requires that a v3 file existed when the singleton
 * was built. Editors come from getName, so writes can target the v3 store before reads switch to
 * it. When the file cache is off, pending writes are put into the editor as plain strings instead
 * of being passed to the superclass.
 */
package me.ele.homepage.load;

import android.content.SharedPreferences;
import android.util.Pair;

import androidx.annotation.Nullable;

import java.util.Map;

import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.FilePreferences;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageUtils;

public class ElderAwareCache extends FilePreferences {

    private static final String CACHE_V2 = "eleme_homepage_cache_v2";
    private static final String ELDER_CACHE_V2 = "eleme_homepage_elder_cache_v2";
    private static final String CACHE_V3 = "eleme_homepage_cache_v3";
    private static final String ELDER_CACHE_V3 = "eleme_homepage_elder_cache_v3";
    /**
     * Checked once in the constructor for the store matching the elder mode at that moment, so
     * later changes to the file or the mode are not seen.
     */
    private final boolean hasV3File;

    @Override
    public SharedPreferences.Editor edit() {
        // Delegates to createEditor so every editor returned is built over getLegacyPrefs.
        return createEditor();
    }

    public static ElderAwareCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ElderAwareCache() {
        super(null);
        hasV3File = HomePageUtils.getFilesDirFile(ElderVersionHelper.isElderVersion() ? ELDER_CACHE_V3 : CACHE_V3).exists();
    }

    @Override
    protected String getName() {
        if (ElderVersionHelper.isElderVersion()) {
            return HomePageApmConfig.getInstance().isUseFileCache() ? ELDER_CACHE_V3 : ELDER_CACHE_V2;
        } else {
            return HomePageApmConfig.getInstance().isUseFileCache() ? CACHE_V3 : CACHE_V2;
        }
    }

    /**
     * Differs from getName only by also requiring hasV3File; with the file cache enabled but no v3
     * file at startup, this returns the v2 name while getName returns the v3 name.
     */
    private String resolveCacheName() {
        if (ElderVersionHelper.isElderVersion()) {
            return (HomePageApmConfig.getInstance().isUseFileCache() && hasV3File) ? ELDER_CACHE_V3 : ELDER_CACHE_V2;
        } else {
            return (HomePageApmConfig.getInstance().isUseFileCache() && hasV3File) ? CACHE_V3 : CACHE_V2;
        }
    }

    private String getDefaultCacheName() {
        return getName();
    }

    @Override
    protected SharedPreferences getPreferences() {
        return openPreferences(resolveCacheName());
    }


    protected SharedPreferences getLegacyPrefs() {
        return openPreferences(getDefaultCacheName());
    }

    /**
     * get cached content for the key
     */
    @Nullable
    @Override
    public String readFileContent(String key, boolean readRaw) {
        // The v3 path needs both the flag and the file seen at startup; otherwise the value is a
        // string from the store named by resolveCacheName, or null when absent.
        if(HomePageApmConfig.getInstance().isUseFileCache() && hasV3File) {
            return super.readFileContent(key, readRaw);
        }
        return getPreferences().getString(key, null);
    }

    @Override
    protected void writeFiles(SharedPreferences.Editor writer, Map<String, Pair<String, Boolean>> cache) {
        // Only the first element of each pair is stored, so the Boolean is dropped on this path.
        if(!HomePageApmConfig.getInstance().isUseFileCache()) {
            for (Map.Entry<String, Pair<String, Boolean>> entry : cache.entrySet()) {
                writer.putString(entry.getKey(), entry.getValue().first);
            }
            return;
        }
        super.writeFiles(writer, cache);
    }

    @Override
    protected void writeInBackground(SharedPreferences.Editor writer, Map<String, Pair<String, Boolean>> cache) {
        if(!HomePageApmConfig.getInstance().isUseFileCache()) {
            for (Map.Entry<String, Pair<String, Boolean>> entry : cache.entrySet()) {
                writer.putString(entry.getKey(), entry.getValue().first);
            }
            return;
        }
        super.writeInBackground(writer, cache);
    }

    @Override
    public FilePreferencesEditor createEditor() {
        // Wraps an editor of the store named by getName, so writes follow the config flag but not
        // hasV3File.
        return new FilePreferencesEditor(this, getLegacyPrefs().edit());
    }

    private static final class InstanceHolder {
        /**
         * Built on the first getInstance call, which is also when hasV3File is decided.
         */
        private static final ElderAwareCache INSTANCE = new ElderAwareCache();
    }

}
