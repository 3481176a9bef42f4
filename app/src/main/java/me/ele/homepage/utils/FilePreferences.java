/*
 * Acts as a SharedPreferences that forwards every typed read, write and listener call to a
 * platform preferences store opened by name, and also keeps staged string values as separate UTF-8
 * files in a directory for that same name. Editors collect file values in a map alongside a
 * platform editor. commit writes those files on the calling thread before committing the platform
 * editor, while apply schedules the file writes on an IO scheduler and applies the platform editor
 * at once. File reads can go through an in-memory map, which both reads and writes may fill and
 * clearMemoryCache empties.
 */
package me.ele.homepage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.io.IoUtils;
import me.ele.homepage.utils.scheduling.HomePageThreads;

/**
 * Each instance is bound to one name, used both for the platform preferences and for the directory
 * that holds value files.
 */
public class FilePreferences implements SharedPreferences {

    private static final String TAG = "FilePreferences";

    private final String name;

    /**
     * Keyed by the argument to openPreferences, which may differ from this instance's name, so
     * repeated opens reuse the same store object.
     */
    private final Map<String, SharedPreferences> preferencesCache = new ConcurrentHashMap<>();

    /**
     * Filled by readFileContent when caching is requested and by writeFiles for values staged with
     * the flag set; read by readFileContent before any file access.
     */
    private final Map<String, String> memoryCache = new ConcurrentHashMap<>();

    public FilePreferences(String name) {
        this.name = name;
    }

    protected String getName() {
        return name;
    }

    /**
     * Subclasses that override getName redirect both the preferences store and the files
     * directory.
     */
    protected SharedPreferences getPreferences() {
        return openPreferences(getName());
    }

    /**
     * Final so subclasses can open other stores by name while keeping this caching.
     */
    protected final SharedPreferences openPreferences(String name) {
        SharedPreferences preferences = preferencesCache.get(name);
        if (preferences == null) {
            preferences = BaseApplication.get().getSharedPreferences(name, Context.MODE_PRIVATE);
            preferencesCache.put(name, preferences);
        }

        return preferences;
    }

    /**
     * Drops only cached text; files and platform preferences keep their contents.
     */
    public void clearMemoryCache() {
        memoryCache.clear();
    }

    /**
     * Does not add to the memory cache, though an entry already cached is still returned.
     */
    @Nullable
    public String readFile(String key) {
        return readFileContent(key, false);
    }

    @Nullable
    public String readFileContent(String key, boolean enableMemoryCache) {
        // A cached key wins even when enableMemoryCache is false, so text cached by an earlier
        // read or flagged write shadows the file until clearMemoryCache.
        if (memoryCache.containsKey(key)) {
            return memoryCache.get(key);
        } else {
            File filesDir = HomePageUtils.getFilesDirFile(getName());
            // A missing directory or file gives null, while a value written as null exists as an
            // empty file and reads back as empty text.
            if (!filesDir.exists()) return null;
            File file = new File(filesDir, key);
            if (!file.exists()) return null;

            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                String s = IoUtils.toString(in, StandardCharsets.UTF_8);
                // Only successful reads are cached; on IOException null is returned and the cache
                // is left as it was.
                if (enableMemoryCache) {
                    memoryCache.put(key, s);
                }
                return s;
            } catch (IOException e) {
                AppLogger.logErrorThrowable("HomePage", TAG, e);
                return null;
            } finally {
                IoUtils.closeQuietly(in);
            }
        }
    }

    @Override
    public Map<String, ?> getAll() {
        return getPreferences().getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return getPreferences().getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return getPreferences().getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return getPreferences().getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return getPreferences().contains(key);
    }

    /**
     * Each editor wraps a fresh platform editor and starts with no staged file values.
     */
    public FilePreferencesEditor createEditor() {
        return new FilePreferencesEditor(this, getPreferences().edit());
    }

    @Override
    public Editor edit() {
        return createEditor();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        getPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(
            OnSharedPreferenceChangeListener listener) {
        getPreferences().unregisterOnSharedPreferenceChangeListener(listener);
    }

    protected void writeFiles(final Editor delegate,
                              final Map<String, Pair<String, Boolean>> pendingValues) {
        // An empty or null map returns before the directory is created.
        if (CollectionUtils2.isMapEmpty(pendingValues)) {
            return;
        }

        File filesDir = HomePageUtils.getFilesDirFile(getName());
        HomePageUtils.ensureDirectory(filesDir);

        for (Map.Entry<String, Pair<String, Boolean>> entry : pendingValues.entrySet()) {
            final String key = entry.getKey();
            final Pair<String, Boolean> valuePair = entry.getValue();
            // The cache is updated before the file is written, so a reader may get the new value
            // even when the write below fails.
            if (valuePair.second) {
                memoryCache.put(key, valuePair.first == null ? "" : valuePair.first);
            }

            File file = new File(filesDir, key);
            HomePageUtils.ensureFile(file);

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                // Overwrites any earlier content; for example, stageString("k", null) then commit
                // leaves an empty file named k, and readFile("k") returns empty text.
                IoUtils.write(valuePair.first == null ? "" : valuePair.first, fileOutputStream,
                        StandardCharsets.UTF_8);
            } catch (IOException e) {
                // A failure on one key is only logged, and the loop goes on with the remaining
                // keys.
                AppLogger.logErrorThrowable("HomePage", TAG, e);
            } finally {
                IoUtils.closeQuietly(fileOutputStream);
            }
        }
    }

    /**
     * Returns at once and runs writeFiles on the IO scheduler, so files may not hold the new
     * values yet when apply returns; the emitted value has no observer.
     */
    protected void writeInBackground(final Editor editor,
                                     final Map<String, Pair<String, Boolean>> pendingValues) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                writeFiles(editor, pendingValues);
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(HomePageThreads.Schedulers2.getIoScheduler()).subscribe();
    }

    /**
     * Standard put, remove and clear calls go only to the platform editor; file values are added
     * only through the stage methods.
     */
    public static class FilePreferencesEditor implements Editor {

        private final FilePreferences owner;

        private final Editor delegate;

        // Values written to files on commit/apply; the flag marks whether to keep them in memory.
        private final Map<String, Pair<String, Boolean>> pendingValues = new HashMap<>();

        public FilePreferencesEditor(FilePreferences owner, Editor delegate) {
            this.owner = owner;
            this.delegate = delegate;
        }

        /**
         * Staged without memory caching; staging the same key again replaces the earlier value,
         * since the map is keyed by name.
         */
        public FilePreferencesEditor stageString(String key, @Nullable String value) {
            pendingValues.put(key, new Pair<>(value, false));
            return this;
        }

        /**
         * With the flag true, writeFiles also stores the value in memory, so later reads of that
         * key skip the file.
         */
        public FilePreferencesEditor stageStringWithFlag(String key, @Nullable String value,
                                                         boolean enableMemoryCache) {
            pendingValues.put(key, new Pair<>(value, enableMemoryCache));
            return this;
        }

        @Override
        public Editor putString(String key, @Nullable String value) {
            return putStringDelegate(key, value);
        }

        @Override
        public Editor putStringSet(String key, @Nullable Set<String> values) {
            return putStringSetDelegate(key, values);
        }

        @Override
        public Editor putInt(String key, int value) {
            return putIntDelegate(key, value);
        }

        @Override
        public Editor putLong(String key, long value) {
            return putLongDelegate(key, value);
        }

        @Override
        public Editor putFloat(String key, float value) {
            return putFloatDelegate(key, value);
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            return putBooleanDelegate(key, value);
        }

        @Override
        public Editor remove(String key) {
            return removeDelegate(key);
        }

        @Override
        public Editor clear() {
            return clearDelegate();
        }

        @Override
        public boolean commit() {
            // Files are written first, on the calling thread; the result reflects only the
            // platform commit, since file errors are only logged.
            owner.writeFiles(delegate, pendingValues);
            return delegate.commit();
        }

        @Override
        public void apply() {
            // File writes are handed off before the platform apply, but their completion order is
            // not tied to it.
            owner.writeInBackground(delegate, pendingValues);
            delegate.apply();
        }

        /**
         * These variants return the concrete editor type, so calls can be chained with stageString
         * and stageStringWithFlag.
         */
        public FilePreferencesEditor putStringDelegate(String key, @Nullable String value) {
            delegate.putString(key, value);
            return this;
        }

        public FilePreferencesEditor putStringSetDelegate(String key,
                                                          @Nullable Set<String> values) {
            delegate.putStringSet(key, values);
            return this;
        }

        public FilePreferencesEditor putIntDelegate(String key, int value) {
            delegate.putInt(key, value);
            return this;
        }

        public FilePreferencesEditor putLongDelegate(String key, long value) {
            delegate.putLong(key, value);
            return this;
        }

        public FilePreferencesEditor putFloatDelegate(String key, float value) {
            delegate.putFloat(key, value);
            return this;
        }

        public FilePreferencesEditor putBooleanDelegate(String key, boolean value) {
            delegate.putBoolean(key, value);
            return this;
        }

        public FilePreferencesEditor removeDelegate(String key) {
            delegate.remove(key);
            return this;
        }

        public FilePreferencesEditor clearDelegate() {
            delegate.clear();
            return this;
        }
    }

}
