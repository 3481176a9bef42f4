/*
 * Hands out three kinds of key-value store objects, each cached in its own concurrent map under a
 * name derived from the caller's name and BridgeApi. The public getters derive that name through
 * KeyNames (removing a leading "gm_" or following option flags), choose a mode, and call
 * getOrCreate. On a cache miss, getOrCreate builds a StoreConfig with a KvStoreAccess.Builder and
 * passes it to the matching factory. apply exposes the same six getters through a SparseArray
 * whose slot 0 selects the operation, and it wraps any non-null result.
 */
package com.lorradex.prefs2;

import android.os.Build;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adconfig.AdConfig2;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.kv.DataHandle;
import com.lorradex.kv.DataHandleWrapper;
import com.lorradex.kv.KeyValueStore;
import com.lorradex.kv.KeyValueStore2;
import com.lorradex.kv.RecordImpl;
import com.lorradex.kv.ResponseImpl;
import com.lorradex.meta.VersionInfo;
import com.lorradex.naming.KeyNames;
import com.lorradex.proxy.BridgeApi;
import com.lorradex.proxy.PrefsProvider;
import com.lorradex.session.StoreConfig;
import com.lorradex.storage4.KvStoreAccess;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * SP 创建 provider
 */
@VersionInfo(version = {0, 1, 1025, 72})
@ATSKeep
public final class SpProvider implements PrefsProvider, Function {

    // Read at the top of every method: when AndroidInstantRuntime.support accepts it for that
    // method's id, the method returns the result of ipc$dispatch and skips its own body.
    private static transient IpChange $ipChange;

    // Holds ForwardingPreferences objects from both getPrefs overloads, keyed by the final derived
    // name rather than the caller's name. The field is static, so every provider instance shares
    // it.
    public static final Map<String, KeyValueStore> PREF_CACHE = new ConcurrentHashMap<>();
    // Holds PlainPreferences objects; keys are usually built by KeyNames, but they are the
    // caller's raw name when keep_original_sp_name is set.
    public static final Map<String, KeyValueStore2> VALUE_CACHE = new ConcurrentHashMap<>();
    // Holds EncryptedPreferences objects from both getDataHandle overloads; the two overloads
    // build their keys through different KeyNames methods.
    public static final Map<String, DataHandle> DATA_CACHE = new ConcurrentHashMap<>();

    // Turns a finished StoreConfig into a store object; getOrCreate calls it only when the key is
    // not yet cached.
    private interface Factory2<S> {
        S create(StoreConfig cfg);
    }

    // Used only for PREF_CACHE misses and builds a ForwardingPreferences from the config.
    public static final Factory2<KeyValueStore> PREF_FACTORY = new Factory2<KeyValueStore>() {
        private static transient IpChange $ipChange;

        @Override
        public KeyValueStore create(StoreConfig cfg) {
            return doCreate(cfg);
        }

        public KeyValueStore doCreate(StoreConfig cfg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "203076")) {
                return (KeyValueStore) ipChange.ipc$dispatch("203076", new Object[]{this, cfg});
            }
            return new ForwardingPreferences(cfg);
        }
    };

    // Used only for VALUE_CACHE misses and builds a PlainPreferences from the config.
    public static final Factory2<KeyValueStore2> VALUE_FACTORY = new Factory2<KeyValueStore2>() {
        private static transient IpChange $ipChange;

        @Override
        public KeyValueStore2 create(StoreConfig cfg) {
            return doCreate(cfg);
        }

        public KeyValueStore2 doCreate(StoreConfig cfg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "202575")) {
                return (KeyValueStore2) ipChange.ipc$dispatch("202575", new Object[]{this, cfg});
            }
            return new PlainPreferences(cfg);
        }
    };

    // Used only for DATA_CACHE misses and builds an EncryptedPreferences from the config.
    public static final Factory2<DataHandle> DATA_FACTORY = new Factory2<DataHandle>() {
        private static transient IpChange $ipChange;

        @Override
        public DataHandle create(StoreConfig cfg) {
            return doCreate(cfg);
        }

        public DataHandle doCreate(StoreConfig cfg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "202607")) {
                return (DataHandle) ipChange.ipc$dispatch("202607", new Object[]{this, cfg});
            }
            return new EncryptedPreferences(cfg);
        }
    };

    @Override
    public KeyValueStore getPrefs(BridgeApi api, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202976")) {
            return (KeyValueStore) ipChange.ipc$dispatch("202976", new Object[]{this, api, name});
        }
        // A "gm_" name loses its prefix before naming and selects mode 1. For example, "gm_user"
        // is named from "user" with mode 1, while "user" itself gets mode 0, so the two build
        // differently configured stores under the same derived name if both are requested.
        boolean gm = hasGmPrefix(name);
        String key = KeyNames.buildPrefsName(api, gm ? stripGmPrefix(name) : name);
        return getOrCreate(PREF_CACHE, key, api, gm ? 1 : 0, PREF_FACTORY);
    }

    @Override
    public KeyValueStore2 getValueHandle(BridgeApi api, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202928")) {
            return (KeyValueStore2) ipChange.ipc$dispatch("202928", new Object[]{this, api, name});
        }
        // Same "gm_" handling as getPrefs, but the name comes from buildValueName and the store
        // lands in VALUE_CACHE.
        boolean gm = hasGmPrefix(name);
        String key = KeyNames.buildValueName(api, gm ? stripGmPrefix(name) : name);
        return getOrCreate(VALUE_CACHE, key, api, gm ? 1 : 0, VALUE_FACTORY);
    }

    @Override
    public DataHandle getDataHandle(BridgeApi api, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202962")) {
            return (DataHandle) ipChange.ipc$dispatch("202962", new Object[]{this, api, name});
        }
        // No "gm_" check is made here, and the mode is fixed at 0, so buildConfig goes through
        // sharedBuilder.
        return getOrCreate(DATA_CACHE, KeyNames.buildDataName(api, name), api, 0, DATA_FACTORY);
    }

    @Override
    public KeyValueStore getPrefs(BridgeApi api, String name, int mode, Map<String, Object> options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202981")) {
            return (KeyValueStore) ipChange.ipc$dispatch("202981", new Object[]{this, api, name, mode, options});
        }
        // The appid prefix is kept unless options carries a Boolean true under no_appid_prefix; a
        // null options map keeps it.
        boolean withAppidPrefix = !hasNoAppidPrefix(options);
        String key = KeyNames.buildPrefsName(api, name, withAppidPrefix);
        // Any mode other than 1 or 2 is reduced to 0 before it reaches buildConfig.
        return getOrCreate(PREF_CACHE, key, api, normalizeMode(mode), PREF_FACTORY);
    }

    @Override
    public KeyValueStore2 getValueHandle(BridgeApi api, String name, int mode, Map<String, Object> options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202938")) {
            return (KeyValueStore2) ipChange.ipc$dispatch("202938", new Object[]{this, api, name, mode, options});
        }
        boolean withAppidPrefix = !hasNoAppidPrefix(options);
        // With keep_original_sp_name set to Boolean true, the caller's name is used unchanged as
        // the cache key and store name, and the appid flag has no effect.
        String key = isKeepOriginalSpName(options) ? name : KeyNames.buildValueName(api, name, withAppidPrefix);
        return getOrCreate(VALUE_CACHE, key, api, normalizeMode(mode), VALUE_FACTORY);
    }

    @Override
    public DataHandle getDataHandle(BridgeApi api, String name, int mode, Map<String, Object> options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202965")) {
            return (DataHandle) ipChange.ipc$dispatch("202965", new Object[]{this, api, name, mode, options});
        }
        // This overload names the store with buildScopedDataName instead of buildDataName and
        // ignores options entirely.
        return getOrCreate(DATA_CACHE, KeyNames.buildScopedDataName(api, name), api, normalizeMode(mode), DATA_FACTORY);
    }

    private static <S> S getOrCreate(Map<String, S> map, String key, BridgeApi api, int mode, Factory2<S> creator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202989")) {
            return (S) ipChange.ipc$dispatch("202989", new Object[]{map, key, api, mode, creator});
        }
        // A hit returns the stored instance without looking at api or mode, so whichever mode
        // created the entry first stays in effect for that key.
        S cached = map.get(key);
        if (cached != null) {
            return cached;
        }

        // A null api is treated as single-process instead of throwing.
        boolean multiProcess = api != null && api.isMultiProcess();
        StoreConfig cfg = buildConfig(key, multiProcess, mode);
        S created = creator.create(cfg);
        // The new instance is stored under the same key that was checked, so later calls with that
        // derived name return it.
        map.put(key, created);
        return created;
    }

    private static boolean hasGmPrefix(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202947")) {
            return ((Boolean) ipChange.ipc$dispatch("202947", new Object[]{name})).booleanValue();
        }
        // The length check rejects the bare prefix: "gm_" has length 3 and returns false, while
        // "gm_a" has length 4 and returns true.
        return name != null && name.startsWith("gm_") && name.length() > 3;
    }

    public static String stripGmPrefix(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202999")) {
            return (String) ipChange.ipc$dispatch("202999", new Object[]{name});
        }
        // Removes the three prefix characters only when hasGmPrefix agrees; null and "gm_" come
        // back unchanged.
        return hasGmPrefix(name) ? name.substring(3) : name;
    }

    private static StoreConfig buildConfig(String name, boolean multiProcess, int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203012")) {
            return (StoreConfig) ipChange.ipc$dispatch("203012", new Object[]{name, Boolean.valueOf(multiProcess), Integer.valueOf(mode)});
        }
        // Mode 1 uses newBuilder, which sets no init mode. Modes 0 and 2 both fall through to
        // sharedBuilder, so the config does not tell them apart.
        if (mode == 1) {
            KvStoreAccess.Builder builder = newBuilder();
            return builder.withMultiProcess(multiProcess)
                    .withName(name)
                    .build();
        }
        // The caller's multiProcess flag and derived name are applied to the builder from
        // sharedBuilder, which already carries context, type and init mode.
        return sharedBuilder()
                .withMultiProcess(multiProcess)
                .withName(name)
                .build();
    }

    private static boolean hasNoAppidPrefix(Map<String, Object> options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203020")) {
            return ((Boolean) ipChange.ipc$dispatch("203020", new Object[]{options})).booleanValue();
        }
        // With no options map the flag counts as absent, so the appid prefix stays.
        if (options == null) {
            return false;
        }
        Object value = options.get("no_appid_prefix");
        // Only an actual Boolean true counts; a String "true" or any other type reads as false.
        return value instanceof Boolean && (Boolean) value;
    }

    private static boolean isKeepOriginalSpName(Map<String, Object> options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202952")) {
            return ((Boolean) ipChange.ipc$dispatch("202952", new Object[]{options})).booleanValue();
        }
        if (options == null) {
            return false;
        }
        Object value = options.get("keep_original_sp_name");
        // Same check as hasNoAppidPrefix: only a Boolean true under this key enables it.
        return value instanceof Boolean && (Boolean) value;
    }

    private static int normalizeMode(int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203004")) {
            return ((Integer) ipChange.ipc$dispatch("203004", new Object[]{Integer.valueOf(mode)})).intValue();
        }
        // Maps the input onto 0, 1 or 2: 1 and 2 pass through and everything else becomes 0, so -1
        // and 7 both yield 0.
        if (mode == 2) {
            return 2;
        }
        if (mode == 1) {
            return 1;
        }
        return 0;
    }

    private static KvStoreAccess.Builder newBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202958")) {
            return (KvStoreAccess.Builder) ipChange.ipc$dispatch("202958", new Object[0]);
        }
        // Sets only the application context and type 1; callers add multiProcess and name
        // themselves.
        return new KvStoreAccess.Builder()
                .withContext(AppContext2.getContext())
                .withType(1);
    }

    private static KvStoreAccess.Builder sharedBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202972")) {
            return (KvStoreAccess.Builder) ipChange.ipc$dispatch("202972", new Object[0]);
        }
        AdConfig2 config = AdConfig2.getInstance();
        int cacheType = config.loadKvCacheType();

        if (cacheType != 1 && cacheType == 2) {
            int sdkInt = Build.VERSION.SDK_INT;
        }
        // Same context and type as newBuilder, plus an init mode read fresh from AdConfig2 on each
        // call, so a config change affects only stores created afterwards.
        return new KvStoreAccess.Builder()
                .withContext(AppContext2.getContext())
                .withType(1)
                .withMode(AdConfig2.getInstance().loadKvInitType());
    }

    @Override
    public Object apply(Object arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202683")) {
            return ipChange.ipc$dispatch("202683", new Object[]{this, arg});
        }
        // Expected layout: slot 0 is an Integer opcode from 1 to 6, slot 1 is a String or null,
        // slot 2 is the store name, and for opcodes 4 to 6 slot 3 is an Integer mode and slot 4 an
        // options Map. A missing slot 0 throws on unboxing.
        SparseArray sparseArray = (SparseArray) arg;
        switch (((Integer) sparseArray.get(0)).intValue()) {
            case 1:
                // A non-null String in slot 1 is resolved to a BridgeApi through
                // ConfigHub.getConfig; a null slot gives a null api, which getOrCreate treats as
                // single-process. A slot 1 that is not a String throws ClassCastException.
                BridgeApi bridgeApi = (BridgeApi) (((String) sparseArray.get(1)) != null ? ConfigHub.getConfig((String) sparseArray.get(1)) : sparseArray.get(1));
                String str = (String) sparseArray.get(2);
                KeyValueStore prefs = getPrefs(bridgeApi, str);
                // Non-null stores are wrapped before being returned, and a null result is passed
                // back as null.
                if (prefs != null) {
                    return new ResponseImpl(prefs);
                }
                return prefs;
            case 2:
                BridgeApi bridgeApi2 = (BridgeApi) (((String) sparseArray.get(1)) != null ? ConfigHub.getConfig((String) sparseArray.get(1)) : sparseArray.get(1));
                String str2 = (String) sparseArray.get(2);
                KeyValueStore2 valueHandle = getValueHandle(bridgeApi2, str2);
                if (valueHandle != null) {
                    // Value handles are wrapped in RecordImpl, in the same way prefs are wrapped
                    // in ResponseImpl.
                    return new RecordImpl(valueHandle);
                }
                return valueHandle;
            case 3:
                BridgeApi bridgeApi3 = (BridgeApi) (((String) sparseArray.get(1)) != null ? ConfigHub.getConfig((String) sparseArray.get(1)) : sparseArray.get(1));
                String str3 = (String) sparseArray.get(2);
                DataHandle dataHandle = getDataHandle(bridgeApi3, str3);
                if (dataHandle != null) {
                    // Data handles are wrapped in DataHandleWrapper.
                    return new DataHandleWrapper(dataHandle);
                }
                return dataHandle;
            case 4:
                BridgeApi bridgeApi4 = (BridgeApi) (((String) sparseArray.get(1)) != null ? ConfigHub.getConfig((String) sparseArray.get(1)) : sparseArray.get(1));
                String str4 = (String) sparseArray.get(2);
                // Slot 3 must hold a non-null Integer; a null slot throws on unboxing.
                int intValue = ((Integer) sparseArray.get(3)).intValue();
                // Slot 4 may be null, because the option readers treat a null map as having no
                // flags set.
                Map map = (Map) sparseArray.get(4);
                KeyValueStore prefs2 = getPrefs(bridgeApi4, str4, intValue, map);
                if (prefs2 != null) {
                    return new ResponseImpl(prefs2);
                }
                return prefs2;
            case 5:
                BridgeApi bridgeApi5 = (BridgeApi) (((String) sparseArray.get(1)) != null ? ConfigHub.getConfig((String) sparseArray.get(1)) : sparseArray.get(1));
                String str5 = (String) sparseArray.get(2);
                int intValue2 = ((Integer) sparseArray.get(3)).intValue();
                Map map2 = (Map) sparseArray.get(4);
                // The options map reaches getValueHandle, which can make it use the raw name as
                // the key.
                KeyValueStore2 valueHandle2 = getValueHandle(bridgeApi5, str5, intValue2, map2);
                if (valueHandle2 != null) {
                    return new RecordImpl(valueHandle2);
                }
                return valueHandle2;
            case 6:
                BridgeApi bridgeApi6 = (BridgeApi) (((String) sparseArray.get(1)) != null ? ConfigHub.getConfig((String) sparseArray.get(1)) : sparseArray.get(1));
                String str6 = (String) sparseArray.get(2);
                int intValue3 = ((Integer) sparseArray.get(3)).intValue();
                Map map3 = (Map) sparseArray.get(4);
                // Only the mode from slot 3 matters here; the options in slot 4 are passed on but
                // never read.
                DataHandle dataHandle2 = getDataHandle(bridgeApi6, str6, intValue3, map3);
                if (dataHandle2 != null) {
                    return new DataHandleWrapper(dataHandle2);
                }
                return dataHandle2;
            default:
                // Opcodes outside 1 to 6 return null rather than throwing.
                return null;
        }
    }

    public static int getProviderVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203025")) {
            return ((Integer) ipChange.ipc$dispatch("203025", new Object[0])).intValue();
        }
        // Returns a fixed value that no state in this class affects.
        return 3;
    }
}
