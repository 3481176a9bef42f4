/*
 * Hands out cached key-value stores by name, choosing for each new name between the platform
 * SharedPreferences and a file-backed store built from separate saver and loader parts. getStore
 * is the entry point: it turns a null name into "tt_sp", looks in storeCache, and on a miss calls
 * createStore under a lock, which uses AdConfig2's cache type, the API level and TransferOptions
 * to pick the store. apply decodes a SparseArray request into calls on these methods and wraps the
 * stores it gets for the caller. Store names are prefixed by toPangleName before they reach the
 * platform or the disk, and file-backed stores live in a shared_prefs directory found by climbing
 * up from the isolated files directory. NoopStore and its NoopEditor stand in when store creation
 * throws InternalError: they read back the caller's defaults and drop every write.
 */
package com.lorradex.bridge2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adconfig.AdConfig2;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.config4.TransferOptions;
import com.lorradex.handler.FileIsolateHelper;
import com.lorradex.prefs.FilePrefsStore;
import com.lorradex.prefs.PropFileStore2;
import com.lorradex.prefs.SharedPrefsStore;
import com.lorradex.prefs.XmlFileStore;
import com.lorradex.prefs.XmlPrefsFile;
import com.lorradex.proxy.KvStoreFactory;
import com.lorradex.session.Item2;
import com.lorradex.session.KeyValueStore;
import com.lorradex.session.RemotePreferences;
import com.lorradex.session.RemoteStringProxy;
import com.lorradex.storage4.MapLoader;
import com.lorradex.storage4.MapSaver;
import com.lorradex.stream.ByteSink;
import com.bytedance.pangle.annotations.ForbidWrapParam;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Serves both as a KvStoreFactory with typed methods and as a Function taking an opcode-based
 * request, and both paths end in the same per-name cache.
 */
@VersionInfo(value = {0, 1, 683, 218})
@ATSKeep
public class SharedPreferencesManager
implements KvStoreFactory,
Function {
    // Read at the start of every method: when AndroidInstantRuntime.support reports a handler for
    // that method's id, the call is forwarded to ipc$dispatch with the receiver and arguments, and
    // the rest of the method body is skipped.
    private static transient IpChange $ipChange;
    // Has the same value as the cache type that createStoreInternal compares against the literal 3
    // to choose the file-backed store.
    public static final int TYPE_NEW_SHARED_PREFERENCES = 3;
    // Static, so the directory resolved by getPrefsDir is shared by all instances and computed at
    // most once while it stays non-null.
    public static File cachedPrefsDir;
    // Names in this set get the XML-based saver and loader instead of PropFileStore2 and skip
    // stale-file deletion; it is static, so every instance sees the same set.
    public static final Set<String> biddingOptNames = new HashSet<>();
    // Keys are store names after the null-to-"tt_sp" default but before the "pangle_" prefix, so
    // "a" and "pangle_com.byted.pangle_a" are cached as two separate stores.
    public Map<String, KeyValueStore> storeCache = new ConcurrentHashMap<>();

    public SharedPreferencesManager() {
        // Runs in each constructor, but because the field is a HashSet, repeated construction
        // leaves one entry.
        biddingOptNames.add("sp_bidding_opt_libra");
    }

    // Index 0 of the array selects the operation, the following indices hold its arguments.
    @Override
    public Object apply(Object object) {
        // Same forwarding check as in every method below; when it fires, the opcode switch is
        // never reached.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208508")) {
            return change.ipc$dispatch("208508", new Object[]{this, object});
        }
        // The request must be a SparseArray whose index 0 holds an Integer opcode; an unknown
        // opcode yields null without touching any store.
        SparseArray array = (SparseArray) object;
        switch ((Integer) array.get(0)) {
            default: {
                return null;
            }
            case 5: {
                this.clearCache();
                return null;
            }
            case 4: {
                this.closeAll();
                return null;
            }
            // Opcode 3 reads a type from index 1; getStoreByType gives a ByteSink only for 32, so
            // any other type yields null here rather than a proxy.
            case 3: {
                Item2 item = this.getStoreByType((Integer) array.get(1));
                if (item == null) return null;
                return new RemoteStringProxy(item);
            }
            // Opcode 2 reads a name from index 1 and a mode from index 2, but the mode has no
            // effect because getStoreWithMode ignores it; the result matches opcode 1 for the same
            // name.
            case 2: {
                KeyValueStore store = this.getStoreWithMode((String) array.get(1), (Integer) array.get(2));
                if (store == null) return null;
                return new RemotePreferences(store);
            }
            case 1: {
                KeyValueStore store = this.getStore((String) array.get(1));
                if (store == null) return null;
                return new RemotePreferences(store);
            }
        }
    }

    // Ignores the mode, so every mode value returns the same cached store as getStore for that
    // name.
    @Override
    public KeyValueStore getStoreWithMode(String string, int n) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208684")) {
            return (KeyValueStore) change.ipc$dispatch("208684", new Object[]{this, string, n});
        }
        return this.getStore(string);
    }

    // Returns the one cached store for a name, creating it on first use; later calls with the same
    // name return the same instance until clearCache empties the cache.
    @Override
    public KeyValueStore getStore(String string) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208678")) {
            return (KeyValueStore) change.ipc$dispatch("208678", new Object[]{this, string});
        }
        // A null name and an explicit "tt_sp" share one cache entry and one underlying store.
        if (string == null) {
            string = "tt_sp";
        }
        // Lock-free fast path, which works because ConcurrentHashMap reads are safe without
        // holding the monitor.
        KeyValueStore store = this.storeCache.get(string);
        if (store != null) {
            return store;
        }
        // The second lookup inside the lock keeps two threads that both missed the fast path from
        // each creating a store for the same name; clearCache takes the same monitor, so clearing
        // cannot interleave with a creation.
        synchronized (this.storeCache) {
            store = this.storeCache.get(string);
            if (store != null) return store;
            store = this.createStore(string);
            this.storeCache.put(string, store);
            return store;
        }
    }

    // Wraps createStoreInternal so that an InternalError during creation still produces a usable,
    // cacheable store instead of propagating.
    private KeyValueStore createStore(String string) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208635")) {
            return (KeyValueStore) change.ipc$dispatch("208635", new Object[]{this, string});
        }
        try {
            return this.createStoreInternal(string);
        }
        catch (InternalError internalError) {
            // The NoopStore is put in the cache like any other store, so that name keeps returning
            // defaults and discarding writes until clearCache runs.
            return new NoopStore();
        }
    }

    // Chooses the backing store for a name: a file-backed FilePrefsStore when the configured cache
    // type is 3, otherwise the platform SharedPreferences, falling back to a file-backed store if
    // the platform call throws an Error.
    private KeyValueStore createStoreInternal(String string) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208660")) {
            return (KeyValueStore) change.ipc$dispatch("208660", new Object[]{this, string});
        }
        int n = AdConfig2.getInstance().getKvCacheType();
        TransferOptions options = AppContext2.getInstance().getTransferOptions();
        // Both conditions must hold; on API level 27 a cache type of 3 still goes to the platform
        // SharedPreferences below.
        if (n == 3 && Build.VERSION.SDK_INT != 27) {
            File file = SharedPreferencesManager.getPrefsFile(string);
            // Arguments are evaluated left to right before the constructor runs, so
            // createFileStore may already have deleted the XML file when FilePrefsStore receives
            // it; the encrypt and waitIo options come from AppContext2's TransferOptions.
            return new FilePrefsStore(file, this.createFileStore(file, string), this.createRecordStore(string, options.encrypt), options.waitIo);
        }
        // For example "tt_sp" becomes "pangle_com.byted.pangle_tt_sp", which is the name given to
        // the platform and, in the fallback, the XML file's base name.
        String name = SharedPreferencesManager.toPangleName(string);
        try {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = AppContext2.getContext().getSharedPreferences(name, 0);
            return new SharedPrefsStore(sharedPreferences);
        }
        catch (Error error) {
            File file = new File(SharedPreferencesManager.getPrefsDir(), name + ".xml");
            return new FilePrefsStore(file, this.createFileStore(file, string), this.createRecordStore(string, options.encrypt), options.waitIo);
        }
    }

    // Picks the saver part of a file-backed store from the unprefixed name: names outside
    // biddingOptNames get a PropFileStore2 with no sink after a stale-file check, and names in the
    // set get the XML-based saver.
    private MapSaver createFileStore(File file, String string) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208691")) {
            return (MapSaver) change.ipc$dispatch("208691", new Object[]{this, file, string});
        }
        // The stale-file deletion happens only on this path, so the XML file of a name in
        // biddingOptNames is never removed here.
        if (!biddingOptNames.contains(string)) {
            this.deleteStaleFile(file);
            return new PropFileStore2(null);
        }
        return this.createNoopStore();
    }

    // Picks the loader part of a file-backed store; a PropFileStore2 is returned only for names
    // outside biddingOptNames and only when the API level is not 27, otherwise the XML-based
    // loader.
    private MapLoader createRecordStore(String string, boolean bl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208694")) {
            return (MapLoader) change.ipc$dispatch("208694", new Object[]{this, string, bl});
        }
        if (!biddingOptNames.contains(string)) {
            // A ByteSink is created only when the encrypt option is set; with encrypt off
            // PropFileStore2 gets null, as the saver always does.
            ByteSink sink = bl ? new ByteSink() : null;
            // On API level 27 the file-backed path is reached only through the Error fallback in
            // createStoreInternal, and there it always ends with the XML-based loader.
            if (Build.VERSION.SDK_INT != 27) {
                return new PropFileStore2(sink);
            }
            return this.createNoopRecord();
        }
        return this.createNoopRecord();
    }

    // Returns an XmlFileStore when XmlFileStore.isSupported() reports true and an XmlPrefsFile
    // otherwise, both built with a null argument.
    private MapSaver createNoopStore() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208669")) {
            return (MapSaver) change.ipc$dispatch("208669", new Object[]{this});
        }
        // Each call builds a fresh instance, so a store's saver and loader are never the same
        // object even when both come from here.
        if (XmlFileStore.isSupported()) {
            return new XmlFileStore(null);
        }
        return new XmlPrefsFile(null);
    }

    // Mirrors createNoopStore but is typed as a MapLoader, so the same two classes serve as loader
    // parts of a file-backed store.
    private MapLoader createNoopRecord() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208641")) {
            return (MapLoader) change.ipc$dispatch("208641", new Object[]{this});
        }
        if (XmlFileStore.isSupported()) {
            return new XmlFileStore(null);
        }
        return new XmlPrefsFile(null);
    }

    // Deletes the given file when a non-empty ".prop" file lies next to it.
    private void deleteStaleFile(File file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208697")) {
            change.ipc$dispatch("208697", new Object[]{this, file});
            return;
        }
        // For a file "x.xml" the sibling checked is "x.xml.prop" in the same directory; an empty
        // or missing sibling leaves "x.xml" in place.
        File propFile = new File(file.getParent(), file.getName() + ".prop");
        if (propFile.exists() && propFile.length() > 0L) {
            file.delete();
        }
    }

    // Only type 32 yields a store, a new ByteSink per call that is not cached; every other type
    // yields null.
    @Override
    public Item2 getStoreByType(int n) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208699")) {
            return (Item2) change.ipc$dispatch("208699", new Object[]{this, n});
        }
        if (n != 32) {
            return null;
        }
        return new ByteSink();
    }

    // Calls commit on every cached store without removing any, so the stores stay cached and
    // usable afterwards.
    @Override
    public void closeAll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208701")) {
            change.ipc$dispatch("208701", new Object[]{this});
            return;
        }
        for (String key : this.storeCache.keySet()) {
            KeyValueStore store = this.storeCache.get(key);
            // Runs without the lock, so a concurrent clearCache can remove a key between keySet
            // iteration and get; the null check skips such entries.
            if (store == null) continue;
            store.commit();
        }
    }

    // Drops every cached store without committing it; call closeAll first if pending writes must
    // be flushed, since later getStore calls build fresh instances.
    @Override
    public void clearCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208653")) {
            change.ipc$dispatch("208653", new Object[]{this});
            return;
        }
        // Holding the same monitor as the creation path in getStore keeps a store created during
        // the clear from being put into the cleared map and immediately lost.
        synchronized (this.storeCache) {
            this.storeCache.clear();
        }
    }

    // Static access path that looks up the service registered under "kv_store_factory" through
    // BridgeHost and asks it for the named store, so it shares that factory's cache rather than
    // one tied to a particular instance.
    public static KeyValueStore getKvStore(String string) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208656")) {
            return (KeyValueStore) change.ipc$dispatch("208656", new Object[]{string});
        }
        return ((KvStoreFactory) BridgeHost.getService("kv_store_factory")).getStore(string);
    }

    // Returns a KeyValueStore as SharedPreferences, which compiles because KeyValueStore is a
    // SharedPreferences; the context and mode arguments are ignored, and only the name selects the
    // store.
    public static SharedPreferences getSharedPreferences2(@ForbidWrapParam Context context, String string, int n) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208703")) {
            return (SharedPreferences) change.ipc$dispatch("208703", new Object[]{context, string, n});
        }
        return SharedPreferencesManager.getKvStore(string);
    }

    // Walks up from the isolated files directory to the parent of "files" and resolves "shared_prefs" there.
    private static File getPrefsDir() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208666")) {
            return (File) change.ipc$dispatch("208666", new Object[0]);
        }
        File file = FileIsolateHelper.getIsolateDir(AppContext2.getContext(), false, null);
        // Each pass steps to the parent and stops right after stepping past a directory named
        // "files"; for a start of "a/b/files/c" it moves to "a/b/files", then to "a/b", and
        // returns "a/b/shared_prefs".
        while (true) {
            String name = file.getName();
            if (name != null) {
                file = file.getParentFile();
                if (!name.equals("files")) {
                    continue;
                }
            }
            return new File(file, "shared_prefs");
        }
    }

    // Builds the XML file for a store from the prefixed name, so "tt_sp" maps to
    // "pangle_com.byted.pangle_tt_sp.xml" in the shared prefs directory.
    public static File getPrefsFile(String string) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208674")) {
            return (File) change.ipc$dispatch("208674", new Object[]{string});
        }
        // Resolves the directory on first use only; later calls reuse it even if the isolated
        // files directory changes.
        if (cachedPrefsDir == null) {
            cachedPrefsDir = SharedPreferencesManager.getPrefsDir();
        }
        return new File(cachedPrefsDir, SharedPreferencesManager.toPangleName(string) + ".xml");
    }

    // Adds the prefix only when the name does not already start with "pangle_", so applying it
    // twice gives the same result as once: "pangle_x" stays "pangle_x" and "x" becomes
    // "pangle_com.byted.pangle_x".
    private static String toPangleName(String string) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208648")) {
            return (String) change.ipc$dispatch("208648", new Object[]{string});
        }
        if (!string.startsWith("pangle_")) {
            return "pangle_com.byted.pangle_" + string;
        }
        return string;
    }

    // Store used when createStore catches an InternalError: it holds no data, so every read
    // returns the caller's default and every write, commit or listener call has no effect.
    @VersionInfo(value = {0, 1, 683, 242})
    public static class NoopStore
    implements KeyValueStore {
        private static transient IpChange $ipChange;

        private NoopStore() {
        }

        // Returns an empty map and never exposes any keys, since nothing is ever stored.
        @Override
        public Map<String, ?> getAll() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208712")) {
                return (Map) change.ipc$dispatch("208712", new Object[]{this});
            }
            return Collections.emptyMap();
        }

        @Override
        public SharedPreferences.Editor edit() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208710")) {
                return (SharedPreferences.Editor) change.ipc$dispatch("208710", new Object[]{this});
            }
            return new NoopEditor();
        }

        // Reports every key as absent, which matches getAll being empty.
        @Override
        public boolean contains(String string) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208708")) {
                return (Boolean) change.ipc$dispatch("208708", new Object[]{this, string});
            }
            return false;
        }

        // Like every getter of this store, it returns the default the caller passes in, so callers
        // see exactly the values they would get for a missing key.
        @Override
        public boolean getBoolean(String string, boolean bl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208713")) {
                return (Boolean) change.ipc$dispatch("208713", new Object[]{this, string, bl});
            }
            return bl;
        }

        @Override
        public float getFloat(String string, float f) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208716")) {
                return (Float) change.ipc$dispatch("208716", new Object[]{this, string, f});
            }
            return f;
        }

        @Override
        public int getInt(String string, int n) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208717")) {
                return (Integer) change.ipc$dispatch("208717", new Object[]{this, string, n});
            }
            return n;
        }

        @Override
        public long getLong(String string, long l) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208719")) {
                return (Long) change.ipc$dispatch("208719", new Object[]{this, string, l});
            }
            return l;
        }

        @Override
        public String getString(String string, String string2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208720")) {
                return (String) change.ipc$dispatch("208720", new Object[]{this, string, string2});
            }
            return string2;
        }

        @Override
        public Set<String> getStringSet(String string, Set<String> set) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208723")) {
                return (Set) change.ipc$dispatch("208723", new Object[]{this, string, set});
            }
            return set;
        }

        // The fetch variants behave the same as the get variants: each returns its default
        // argument unchanged.
        @Override
        public float fetchFloat(String string, float f) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208732")) {
                return (Float) change.ipc$dispatch("208732", new Object[]{this, string, f});
            }
            return f;
        }

        @Override
        public int fetchInt(String string, int n) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208726")) {
                return (Integer) change.ipc$dispatch("208726", new Object[]{this, string, n});
            }
            return n;
        }

        @Override
        public long fetchLong(String string, long l) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208729")) {
                return (Long) change.ipc$dispatch("208729", new Object[]{this, string, l});
            }
            return l;
        }

        @Override
        public String fetchString(String string, String string2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208739")) {
                return (String) change.ipc$dispatch("208739", new Object[]{this, string, string2});
            }
            return string2;
        }

        @Override
        public Set<String> fetchStringSet(String string, Set<String> set) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208741")) {
                return (Set) change.ipc$dispatch("208741", new Object[]{this, string, set});
            }
            return set;
        }

        @Override
        public boolean fetchBoolean(String string, boolean bl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208736")) {
                return (Boolean) change.ipc$dispatch("208736", new Object[]{this, string, bl});
            }
            return bl;
        }

        // Nothing is pending, so there is nothing to flush; closeAll may still call this safely on
        // a cached NoopStore.
        @Override
        public void commit() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208724")) {
                change.ipc$dispatch("208724", new Object[]{this});
                return;
            }
        }

        // Listeners are not kept, so they are never called, which is consistent with no value ever
        // changing.
        @Override
        public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208743")) {
                change.ipc$dispatch("208743", new Object[]{this, onSharedPreferenceChangeListener});
                return;
            }
        }

        @Override
        public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208745")) {
                change.ipc$dispatch("208745", new Object[]{this, onSharedPreferenceChangeListener});
                return;
            }
        }

        @Override
        public void apply2() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208747")) {
                change.ipc$dispatch("208747", new Object[]{this});
                return;
            }
        }

        // Writes made directly on the store are dropped, the same as those made through the editor
        // from edit().
        @Override
        public void putInt(String string, int n) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208749")) {
                change.ipc$dispatch("208749", new Object[]{this, string, n});
                return;
            }
        }

        @Override
        public void putLong(String string, long l) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208752")) {
                change.ipc$dispatch("208752", new Object[]{this, string, l});
                return;
            }
        }

        @Override
        public void putFloat(String string, float f) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208757")) {
                change.ipc$dispatch("208757", new Object[]{this, string, f});
                return;
            }
        }

        @Override
        public void putBoolean(String string, boolean bl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208760")) {
                change.ipc$dispatch("208760", new Object[]{this, string, bl});
                return;
            }
        }

        @Override
        public void putString(String string, String string2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208761")) {
                change.ipc$dispatch("208761", new Object[]{this, string, string2});
                return;
            }
        }

        @Override
        public void putStringSet(String string, Set<String> set) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208764")) {
                change.ipc$dispatch("208764", new Object[]{this, string, set});
                return;
            }
        }

        @Override
        public void remove(String string) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208768")) {
                change.ipc$dispatch("208768", new Object[]{this, string});
                return;
            }
        }

        // Has nothing to clear because the store is always empty.
        @Override
        public void clear() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "208769")) {
                change.ipc$dispatch("208769", new Object[]{this});
                return;
            }
        }

        // Editor handed out by NoopStore.edit: it keeps no changes, and each put, remove or clear
        // returns the same editor so chained calls still work.
        @VersionInfo(value = {0, 1, 683, 168})
        public static class NoopEditor
        implements SharedPreferences.Editor {
            private static transient IpChange $ipChange;

            private NoopEditor() {
            }

            // Nothing is queued, so apply has no work to do and returns at once.
            @Override
            public void apply() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "208387")) {
                    change.ipc$dispatch("208387", new Object[]{this});
                    return;
                }
            }

            // Returns this rather than a new editor, so a chain like
            // putString(...).putInt(...).apply() runs to its end with no effect.
            @Override
            public SharedPreferences.Editor putString(String string, String string2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "208424")) {
                    return (SharedPreferences.Editor) change.ipc$dispatch("208424", new Object[]{this, string, string2});
                }
                return this;
            }

            @Override
            public SharedPreferences.Editor remove(String string) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "208432")) {
                    return (SharedPreferences.Editor) change.ipc$dispatch("208432", new Object[]{this, string});
                }
                return this;
            }

            @Override
            public SharedPreferences.Editor clear() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "208394")) {
                    return (SharedPreferences.Editor) change.ipc$dispatch("208394", new Object[]{this});
                }
                return this;
            }

            @Override
            public SharedPreferences.Editor putInt(String string, int n) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "208413")) {
                    return (SharedPreferences.Editor) change.ipc$dispatch("208413", new Object[]{this, string, n});
                }
                return this;
            }

            @Override
            public SharedPreferences.Editor putLong(String string, long l) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "208419")) {
                    return (SharedPreferences.Editor) change.ipc$dispatch("208419", new Object[]{this, string, l});
                }
                return this;
            }

            @Override
            public SharedPreferences.Editor putFloat(String string, float f) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "208405")) {
                    return (SharedPreferences.Editor) change.ipc$dispatch("208405", new Object[]{this, string, f});
                }
                return this;
            }

            @Override
            public SharedPreferences.Editor putBoolean(String string, boolean bl) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "208400")) {
                    return (SharedPreferences.Editor) change.ipc$dispatch("208400", new Object[]{this, string, bl});
                }
                return this;
            }

            @Override
            public SharedPreferences.Editor putStringSet(String string, Set<String> set) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "208430")) {
                    return (SharedPreferences.Editor) change.ipc$dispatch("208430", new Object[]{this, string, set});
                }
                return this;
            }

            // Reports success even though nothing was written, so callers that check the result
            // take their success path.
            @Override
            public boolean commit() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "208397")) {
                    return (Boolean) change.ipc$dispatch("208397", new Object[]{this});
                }
                return true;
            }
        }

    }

}
