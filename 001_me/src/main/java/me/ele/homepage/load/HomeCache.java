/*
 * Routes the homepage cache between an older SharedPreferences store (v2) and a file-backed store
 * (v3), with a separate pair of names for elder mode. Writes follow the file-cache switch at the
 * moment of the call. Reads use v3 only when the switch is on and a v3 file already existed when
 * the singleton was built. While the switch is off, writes are flattened into plain string entries
 * on the preferences editor; while it is on, they go through the FilePreferences path. Callers get
 * the one shared instance through getInstance and write through edit or createEditor.
 */
package me.ele.homepage.load;

import android.content.SharedPreferences;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.FilePreferences;
import me.ele.homepage.utils.HomePageApmConfig2;
import me.ele.homepage.utils.HomePageUtils;

public class HomeCache extends FilePreferences {
    private static transient IpChange $ipChange;

    /**
     * The v2 names are opened as SharedPreferences. The v3 names are also checked as files under
     * the homepage files directory. The elder names replace them whenever ElderVersionHelper
     * reports elder mode.
     */
    private static final String CACHE_V2 = "eleme_homepage_cache_v2";
    private static final String ELDER_CACHE_V2 = "eleme_homepage_elder_cache_v2";
    private static final String CACHE_V3 = "eleme_homepage_cache_v3";
    private static final String ELDER_CACHE_V3 = "eleme_homepage_elder_cache_v3";

    // 开关打开时，只有已存在v3缓存文件才读取文件缓存，否则仍读取v2 sp缓存
    // 写入始终使用当前开关对应的缓存
    private final boolean hasV3File = HomePageUtils.getHomePageFilesFile(ElderVersionHelper.isElderVersion() ? ELDER_CACHE_V3 : CACHE_V3).exists();

    /**
     * Unless the runtime supplies a replacement for this method id, this returns the holder's
     * instance, which is built lazily on first access.
     */
    public static HomeCache getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42834")) {
            return (HomeCache)change.ipc$dispatch("42834", new Object[0]);
        } else {
            return InstanceHolder.INSTANCE;
        }
    }

    private static final class InstanceHolder {
        private static final HomeCache INSTANCE = new HomeCache();
    }

    private HomeCache() {
        super(null);
    }

    /**
     * Re-reads the elder flag and the file-cache switch on every call, so flipping the switch
     * mid-run redirects later writes at once. Reads stay pinned by hasV3File.
     */
    @Override
    protected String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42843")) {
            return (String)change.ipc$dispatch("42843", new Object[]{this});
        }
        if (ElderVersionHelper.isElderVersion()) {
            return HomePageApmConfig2.getInstance().isUseFileCache() ? ELDER_CACHE_V3 : ELDER_CACHE_V2;
        }
        return HomePageApmConfig2.getInstance().isUseFileCache() ? CACHE_V3 : CACHE_V2;
    }

    /**
     * Example: the switch is on but no v3 file existed at construction. The result is CACHE_V2,
     * while getName returns CACHE_V3, so reads and writes target different stores until the
     * singleton is rebuilt.
     */
    private String resolveReadCacheName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42851")) {
            return (String)change.ipc$dispatch("42851", new Object[]{this});
        }
        if (ElderVersionHelper.isElderVersion()) {
            return HomePageApmConfig2.getInstance().isUseFileCache() && hasV3File ? ELDER_CACHE_V3 : ELDER_CACHE_V2;
        }
        return HomePageApmConfig2.getInstance().isUseFileCache() && hasV3File ? CACHE_V3 : CACHE_V2;
    }

    private String getCurrentCacheName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42860")) {
            return (String)change.ipc$dispatch("42860", new Object[]{this});
        }
        return getName();
    }

    /**
     * Read side: opens the store chosen by resolveReadCacheName, not by getName.
     */
    @Override
    protected SharedPreferences getPreferences() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42848")) {
            return (SharedPreferences)change.ipc$dispatch("42848", new Object[]{this});
        }
        return openPreferences(resolveReadCacheName());
    }

    /**
     * Write side: this store backs the editor made by createEditor, so edits land in the current
     * switch's cache.
     */
    protected SharedPreferences getDefaultPrefs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42855")) {
            return (SharedPreferences)change.ipc$dispatch("42855", new Object[]{this});
        }
        return openPreferences(getCurrentCacheName());
    }

    /**
     * Under the same condition that selects v3 for reads, this delegates to the file read.
     * Otherwise it reads the v2 preferences, ignores fileCopyIfAbsent, and returns null for an
     * absent key.
     */
    @Nullable
    @Override
    public String readFromFile(String key, boolean fileCopyIfAbsent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42837")) {
            return (String)change.ipc$dispatch("42837", new Object[]{this, key, Boolean.valueOf(fileCopyIfAbsent)});
        }
        if (HomePageApmConfig2.getInstance().isUseFileCache() && hasV3File) {
            return super.readFromFile(key, fileCopyIfAbsent);
        }
        return getPreferences().getString(key, null);
    }

    /**
     * With the switch off, only each pair's string is written under its key and the Boolean flag
     * is dropped. A null string is passed through to putString unchanged.
     */
    @Override
    protected void writeToFiles(SharedPreferences.Editor prefsEditor, Map<String, Pair<String, Boolean>> changes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42827")) {
            change.ipc$dispatch("42827", new Object[]{this, prefsEditor, changes});
            return;
        }
        if (!HomePageApmConfig2.getInstance().isUseFileCache()) {
            for (Map.Entry<String, Pair<String, Boolean>> entry : changes.entrySet()) {
                prefsEditor.putString(entry.getKey(), entry.getValue().first);
            }
        } else {
            super.writeToFiles(prefsEditor, changes);
        }
    }

    /**
     * Mirrors writeToFiles for the asynchronous path, so both write routes agree on the store
     * format.
     */
    @Override
    protected void writeAsync(SharedPreferences.Editor prefsEditor, Map<String, Pair<String, Boolean>> changes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42823")) {
            change.ipc$dispatch("42823", new Object[]{this, prefsEditor, changes});
            return;
        }
        if (!HomePageApmConfig2.getInstance().isUseFileCache()) {
            for (Map.Entry<String, Pair<String, Boolean>> entry : changes.entrySet()) {
                prefsEditor.putString(entry.getKey(), entry.getValue().first);
            }
        } else {
            super.writeAsync(prefsEditor, changes);
        }
    }

    /**
     * Built on getDefaultPrefs, so the editor writes to the getName store even when reads come
     * from v2.
     */
    @Override
    public PrefsEditor createEditor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42830")) {
            return (PrefsEditor)change.ipc$dispatch("42830", new Object[]{this});
        }
        return new PrefsEditor(this, getDefaultPrefs().edit());
    }

    /**
     * Routes the standard SharedPreferences edit call to the same editor, so no write can bypass
     * createEditor.
     */
    @Override
    public SharedPreferences.Editor edit() {
        return createEditor();
    }
}
