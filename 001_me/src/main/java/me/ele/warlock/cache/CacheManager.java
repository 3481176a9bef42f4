/*
 * Provides a per-business-code file cache on top of AVFS: callers run init once, then put, get,
 * remove or clear entries by bizCode and key, either directly or on the CacheHolder executor. Each
 * call derives a storage key from the caller's key plus an optional user id, compression and
 * encryption tags, the app key and a version, all chosen by the bizCode's CacheConfig. Values are
 * wrapped in an EModel with a write time and optional expiry, stored as the object or as JSON text
 * when the first CacheOption has type 2. Async results go through notifySuccess or notifyFailure.
 */
package me.ele.warlock.cache;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.warlock.cache.callback.CacheCallback;
import me.ele.warlock.cache.callback.CompletionCallback;
import me.ele.warlock.cache.callback.GetCallback;
import me.ele.warlock.cache.callback.PutCallback;
import me.ele.warlock.cache.component.CacheComponentBase;
import me.ele.warlock.cache.component.CacheComponentBase.CacheOption;
import me.ele.warlock.cache.config.CacheConfig;
import me.ele.warlock.cache.config2.DefaultCacheConfig;
import me.ele.warlock.cache.executor.ExecutorProvider;
import me.ele.warlock.cache.holder.CacheHolder;
import me.ele.warlock.cache.holder.CacheKeyInfo;
import me.ele.warlock.cache.provider.CacheListener;
import me.ele.warlock.cache.log.CacheLog;
import me.ele.warlock.cache.model.CacheKey;
import me.ele.warlock.cache.model.EModel;
import me.ele.warlock.cache.setting.CacheSetting;
import me.ele.warlock.cache.task.CacheTask2;
import me.ele.warlock.cache.types.TypeUtil;

public class CacheManager {
    /**
     * Overrides keyed by bizCode; getConfig falls back to DefaultCacheConfig.DEFAULT for any code
     * not present. Static, so a putConfig on one CacheManager instance changes key derivation for
     * every other instance too.
     */
    private static final HashMap<String, CacheConfig> configs = new HashMap<>();
    /**
     * Bound to the main looper; notifySuccess and notifyFailure post here when the callback's
     * uiThread flag is set.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays 0 until the first init swaps it to 1, and nothing here sets it back, so initialization
     * runs at most once per process.
     */
    private static final AtomicInteger initState = new AtomicInteger(0);
    // AVFS storage option used when reading and removing entries in removeExpired
    private static final int storageFlag = 268435456;

    /**
     * Assigned only by init; every storage lookup goes through it, so calling get, put, remove or
     * clear before init dereferences null.
     */
    private static AVFSCacheManager cacheManager;
    private static Application application;
    /**
     * Added to derived keys by buildKey only when the config's isEnabled flag is set.
     */
    private static String appKey;

    /**
     * 任何API调用之前必须首先进行初始化
     */
    public static void init(@NonNull Application application, @NonNull String appKey) {
        // Only the first caller wins the 0 to 1 swap; later calls do nothing, so an application or
        // appKey passed later never reaches the keys.
        if (initState.compareAndSet(0, 1)) {
            CacheLog.log(" cache any == ", "init");
            me.ele.warlock.cache.CacheManager.application = application;
            cacheManager = AVFSCacheManager.getInstance();
            me.ele.warlock.cache.CacheManager.appKey = appKey;
            CacheSetting.init();
        }
    }

    // 支持业务方重写默认配置
    public void putConfig(@NonNull String bizCode, @NonNull CacheConfig config) {
        // Replaces any earlier config for bizCode. Compression, encryption and isEnabled all feed
        // the derived key, so changing them changes the storage key, and entries written under the
        // old config are no longer found by get.
        CacheLog.log(" cache any == ", "bizCode", bizCode);
        configs.put(bizCode, config);
    }

    static {
        // Gives launch_home the same config the fallback in getConfig would give, until putConfig
        // overrides it.
        configs.put("launch_home", DefaultCacheConfig.DEFAULT);
    }

    @Nullable
    private AVFSCache getAvfsCache(@NonNull String bizCode) {
        // Passes false as the second argument; a null result is logged and returned as is.
        AVFSCache avfsCache = cacheManager.cacheForModule(bizCode, false);
        if (avfsCache == null) {
            CacheLog.log(" cache any == ", "avfs cache == null");
        }
        return avfsCache;
    }


    @Nullable
    private IAVFSCache getFileCache(@NonNull String bizCode) {
        // Resolves bizCode to its AVFS module cache and then to that module's file cache; null at
        // either step yields null. Callers differ on that: get returns null, put throws, getAsync,
        // removeAsync and clearAsync report failure, putAsync only logs, and remove, clear and
        // removeExpired do nothing.
        AVFSCache avfsCache = cacheManager.cacheForModule(bizCode, false);
        if (avfsCache == null) {
            CacheLog.log(" cache any == ", "avfs cache == null");
            return null;
        }
        IAVFSCache fileCache = avfsCache.getFileCache();
        if (fileCache == null) {
            CacheLog.log(" cache any == ", "file cache == null");
        } else {
            CacheLog.log(" cache any == ", "file cache != null");
        }
        return fileCache;
    }

    @NonNull
    private CacheConfig getConfig(@NonNull String bizCode) {
        CacheLog.log(" cache any == ", "get config", "bizCode", bizCode);
        CacheConfig config = configs.get(bizCode);
        // Never returns null, which is why callers use the result without a check.
        return config == null ? DefaultCacheConfig.DEFAULT : config;
    }

    @NonNull
    private String buildKeyWithConfig(@NonNull String bizCode, @NonNull CacheConfig config, @NonNull String key, boolean userPrefix) {
        CacheLog.log(" cache any == ", "create ekey", "bizCode", bizCode, "  key", key, "  useUser", String.valueOf(userPrefix));
        boolean compress = config.isCompressed();
        boolean encrypt = config.isEncrypted();
        boolean ver = config.isEnabled();
        // Listener and key info are read from CacheHolder on every call, so a different user id
        // changes the key for userPrefix calls and earlier user entries are simply not reached.
        CacheListener listener = CacheHolder.getListener();
        CacheKeyInfo keyInfo = CacheHolder.getManager();

        int version = 0;
        // Per-bizCode version from CacheSetting.versions; when there is no entry or it is not a
        // number, parseInt throws, the exception is logged and version stays 0.
        try {
            version = Integer.parseInt(String.valueOf(CacheSetting.versions.get(bizCode)));
        } catch (Exception e) {
            CacheLog.log(" cache any == ", e.getMessage());
        }
        // A 0 version, parsed or defaulted, falls back to the global allVersion; changing either
        // value changes every derived key, so entries written under the old version are no longer
        // found.
        if (version == 0) {
            version = CacheSetting.allVersion;
        }

        // Each optional part is null when its condition fails: user id needs userPrefix and a
        // listener, tags need the config flag and a CacheKeyInfo, appKey needs isEnabled. Example:
        // key "feed", userPrefix false, all flags off, version 3 gives a builder holding only the
        // key and version "3".
        return new CacheKey.Builder(key)
                .withUser(userPrefix && listener != null ? listener.getUserId() : null)
                .withCompressTag(compress && keyInfo != null ? keyInfo.getCompressTag() : null)
                .withEncryptTag(encrypt && keyInfo != null ? keyInfo.getEncryptTag() : null)
                .withAppKey(ver ? appKey : null)
                .withVersion(String.valueOf(version))
                .build().toString();
    }

    @NonNull
    private String buildKey(@NonNull String bizCode, @NonNull String key, boolean userPrefix) {
        // Used by every read and remove path; resolves the config itself and then derives the key
        // exactly like buildKeyWithConfig.
        CacheLog.log(" cache any == ", "create ekey", "bizCode", bizCode, "  key", key, "  useUser", String.valueOf(userPrefix));
        CacheConfig config = getConfig(bizCode);
        boolean compress = config.isCompressed();
        boolean encrypt = config.isEncrypted();
        boolean ver = config.isEnabled();
        CacheListener listener = CacheHolder.getListener();
        CacheKeyInfo keyInfo = CacheHolder.getManager();

        int version = 0;
        try {
            version = Integer.parseInt(String.valueOf(CacheSetting.versions.get(bizCode)));
        } catch (Exception e) {
            CacheLog.log(" cache any == ", e.getMessage());
        }
        if (version == 0) {
            version = CacheSetting.allVersion;
        }

        return new CacheKey.Builder(key)
                .withUser(userPrefix && listener != null ? listener.getUserId() : null)
                .withCompressTag(compress && keyInfo != null ? keyInfo.getCompressTag() : null)
                .withEncryptTag(encrypt && keyInfo != null ? keyInfo.getEncryptTag() : null)
                .withAppKey(ver ? appKey : null)
                .withVersion(String.valueOf(version))
                .build().toString();
    }

    /**
     * In JSON mode the payload goes to cacheString: values TypeUtil reports as cacheable go
     * through String.valueOf, anything else through the JSON serializer; otherwise the object
     * itself is kept in cache. Only one field is filled, and isValidModel checks the one matching
     * the mode.
     */
    private <CACHE> EModel<CACHE> createModel(@NonNull CACHE value, long expire, boolean asJson) {
        CacheLog.log(" cache any == ", "create ekey model", "expireTime", String.valueOf(expire));
        EModel<CACHE> model = new EModel<>();
        if (asJson) {
            if (TypeUtil.isCacheableValue(value)) {
                model.cacheString = String.valueOf(value);
            } else {
                model.cacheString = JSON.toJSONString(value);
            }
        } else {
            model.cache = value;
        }
        // A non-positive expire leaves expireTime as the model's default; the age check in
        // isValidModel runs only when expireTime is non-null.
        if (expire > 0) {
            model.expireTime = expire;
        }
        // Write time in milliseconds; both the age check and removeExpired measure from here.
        model.cacheTime = System.currentTimeMillis();

        return model;
    }

    private <CACHE> Pair<String, EModel<CACHE>> createEntry(@NonNull String bizCode, @NonNull String key, @NonNull CACHE value, boolean userPrefix, boolean asJson) {
        // One config lookup feeds both parts: the key, and the config's getMaxSize() value, which
        // is what is passed to createModel as expire.
        CacheLog.log(" cache any == ", "create ekey model", "bizCode", bizCode, "  key", key, "  useUser", String.valueOf(userPrefix));
        CacheConfig config = getConfig(bizCode);
        return Pair.create(buildKeyWithConfig(bizCode, config, key, userPrefix), createModel(value, config.getMaxSize(), asJson));
    }

    // 是否是json类型
    private static <CACHE> boolean isJsonType(@Nullable CacheComponentBase.CacheOption<CACHE>... option) {
        // Only the first option is inspected; a null or empty varargs array, a null first element
        // or any type other than 2 selects object mode. Readers and writers must agree, since JSON
        // mode stores a String and object mode an EModel under the key.
        if (option != null && option.length > 0 && option[0] != null && option[0].type == 2) {
            CacheLog.log(" cache any == ", "is json", "yes");
            return true;
        } else {
            CacheLog.log(" cache any == ", "is json", "no");
            return false;
        }
    }

    public static <CACHE> void notifySuccess(@NonNull final CacheCallback<CACHE> callback, @Nullable final CACHE value) {
        // With uiThread set the callback runs later on the main looper; otherwise it runs at once
        // on the calling thread, which for the async methods is the executor thread.
        CacheLog.log(" cache any == ", "action listener success", "uiThread", String.valueOf(callback.uiThread));
        if (callback.uiThread) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(value);
                }
            });
        } else {
            callback.onSuccess(value);
        }
    }

    public static <CACHE> void notifyFailure(@NonNull final CacheCallback<CACHE> callback, @NonNull final Exception e) {
        // Same thread rule as notifySuccess, applied to the failure path.
        CacheLog.log(" cache any == ", "action listener fail", "uiThread", String.valueOf(callback.uiThread));
        if (callback.uiThread) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e);
                }
            });
        } else {
            callback.onFailure(e);
        }
    }


    // 判断文件缓存的model是否是有效的
    private <CACHE> boolean isValidModel(@Nullable EModel<CACHE> emodel, @NonNull String logTag, @NonNull String logFlag, boolean isJson) {
        // Returns false for a missing model, an aged-out model or an empty payload for the chosen
        // mode, logging the reason under the caller's tag and flag; no callback is touched.
        if (emodel == null) {
            CacheLog.log(logTag, logFlag, "emodel == null");
            return false;
        }
        // Expired when now minus cacheTime exceeds expireTime. Example: cacheTime 1000, expireTime
        // 500: at 1500 the difference 500 is not greater, so it is still valid; at 1600 it is 600,
        // so the model is expired.
        if (emodel.expireTime != null) {
            long current = System.currentTimeMillis();
            if (current - emodel.cacheTime > emodel.expireTime) {
                // Marks the model so get can delete the entry when the config is strict.
                emodel.isExpired = true;
                CacheLog.log(logTag, logFlag, "expire, cacheTime = " + emodel.cacheTime + "  expireTime = " + emodel.expireTime + "  current = " + current);
                return false;
            }
        }
        // JSON mode needs a non-empty cacheString; object mode needs a non-null cache.
        if (isJson) {
            if (TextUtils.isEmpty(emodel.cacheString)) {
                CacheLog.log(logTag, logFlag, "cacheString == null", "yes");
                return false;
            }
        } else {
            if (emodel.cache == null) {
                CacheLog.log(logTag, logFlag, "cache == null", "yes");
                return false;
            }
        }

        return true;
    }


    // 异步调用判断是否缓存有效时，判断失败会回调错误到业务层
    public <CACHE> boolean checkValidModel(@Nullable EModel<CACHE> emodel, @NonNull String logTag, @NonNull String logFlag, @NonNull GetCallback<?> callback, boolean isJson) {
        // Same checks in the same order as isValidModel, but each failure is also sent through
        // notifyFailure, so a false return means the callback has already been told and the caller
        // must not notify again. Unlike isValidModel it does not set isExpired.
        if (emodel == null) {
            CacheLog.log(logTag, logFlag, "");
            notifyFailure(callback, new RuntimeException(""));
            return false;
        }
        if (emodel.expireTime != null) {
            long current = System.currentTimeMillis();
            if (current - emodel.cacheTime > emodel.expireTime) {
                String errorMsg = "expire, cacheTime = " + emodel.cacheTime + "  expireTime = " + emodel.expireTime + "  current = " + current;
                CacheLog.log(logTag, logFlag, errorMsg);
                notifyFailure(callback, new RuntimeException(errorMsg));
                return false;
            }
        }
        if (isJson) {
            if (TextUtils.isEmpty(emodel.cacheString)) {
                CacheLog.log(logTag, logFlag, "cacheString == null");
                notifyFailure(callback, new RuntimeException("cacheString == null"));
                return false;
            }
        } else {
            if (emodel.cache == null) {
                CacheLog.log(logTag, logFlag, "cache == null");
                notifyFailure(callback, new RuntimeException("cache == null"));
                return false;
            }
        }

        return true;
    }

    /**
     * Synchronous read: returns null for a shouldCache hit, a missing file cache, an invalid or
     * expired model, or an unlisted basic type; exceptions thrown by the JSON parser are not
     * caught here.
     */
    @Nullable
    public <CACHE> CACHE get(@NonNull String bizCode, @NonNull String key, boolean userPrefix, @Nullable CacheOption<CACHE>... option) {
        CacheLog.log(" cache put >> ", "get core", "bizCode", bizCode, "  key", key, "  useUser", String.valueOf(userPrefix));
        // A true result from CacheSetting.shouldCache skips the read entirely.
        if (CacheSetting.shouldCache(bizCode)) {
            CacheLog.log(" cache get << ", "get core", "hit blacklist");
            return null;
        }
        String ekey = buildKey(bizCode, key, userPrefix);
        CacheLog.log(" cache get << ", "get core", "getKey", ekey);
        IAVFSCache fileCache = getFileCache(bizCode);
        if (fileCache == null) {
            CacheLog.log(" cache get << ", "get core", "file cache == null");
            return null;
        } else {
            // 既有泛型又有json类型的结果要求特殊处理
            if (isJsonType(option)) {
                CacheLog.log(" cache get << ", "get core", "isJson", "yes");
                // JSON entries are stored as a String; String.valueOf yields that text and the
                // parser rebuilds the EModel wrapper, whose cacheString holds the payload.
                EModel<CACHE> emodel = JSON.parseObject(String.valueOf((Object) fileCache.objectForKey(ekey)), EModel.class);
                if (isValidModel(emodel, " cache get << ", "get core ", true)) {
                    String jsonString = emodel.cacheString;
                    CacheLog.log(" cache get << ", "get core", "jsonString", jsonString);
                    // Basic types are dispatched by class name to the matching TypeUtil parser,
                    // wrapper and primitive alike; for example cacheString "42" with Integer.class
                    // goes to parseInteger. option[0] is non-null here because isJsonType already
                    // checked it.
                    if (TypeUtil.isCacheableClass(option[0].clazz)) {
                        CacheLog.log(" cache get << ", "get core", "isBasic", "yes", option[0].clazz.getName());
                        String clazz = option[0].clazz.getName();
                        if (TypeUtil.isStringType(clazz)) {
                            return (CACHE) jsonString;
                        } else if (TypeUtil.isBooleanType(clazz) || TypeUtil.isPrimitiveBooleanType(clazz)) {
                            return (CACHE) TypeUtil.parseBoolean(clazz, jsonString);
                        } else if (TypeUtil.isCharacterType(clazz) || TypeUtil.isPrimitiveCharType(clazz)) {
                            return (CACHE) TypeUtil.parseCharacter(clazz, jsonString);
                        } else if (TypeUtil.isByteType(clazz) || TypeUtil.isPrimitiveByteType(clazz)) {
                            return (CACHE) TypeUtil.parseByte(clazz, jsonString);
                        } else if (TypeUtil.isShortType(clazz) || TypeUtil.isPrimitiveShortType(clazz)) {
                            return (CACHE) TypeUtil.parseShort(clazz, jsonString);
                        } else if (TypeUtil.isIntegerType(clazz) || TypeUtil.isPrimitiveIntType(clazz)) {
                            return (CACHE) TypeUtil.parseInteger(clazz, jsonString);
                        } else if (TypeUtil.isLongType(clazz) || TypeUtil.isPrimitiveLongType(clazz)) {
                            return (CACHE) TypeUtil.parseLong(clazz, jsonString);
                        } else if (TypeUtil.isFloatType(clazz) || TypeUtil.isPrimitiveFloatType(clazz)) {
                            return (CACHE) TypeUtil.parseFloat(clazz, jsonString);
                        } else if (TypeUtil.isDoubleType(clazz) || TypeUtil.isPrimitiveDoubleType(clazz)) {
                            return (CACHE) TypeUtil.parseDouble(clazz, jsonString);
                        } else {
                            return null;
                        }
                    } else {
                        CacheLog.log(" cache get << ", "is basic", "no", option[0].clazz.getName());
                        // Any other class is deserialized from cacheString into option[0].clazz.
                        return (CACHE) JSON.parseObject(jsonString, option[0].clazz);
                    }
                } else {
                    return null;
                }
            } else {
                // Object mode reads the stored value back and casts it to EModel, so an entry
                // written in JSON mode, which is a String, makes this cast throw.
                EModel<CACHE> emodel = (EModel<CACHE>) fileCache.objectForKey(ekey);
                CacheConfig config = getConfig(bizCode);
                if (isValidModel(emodel, " cache get << ", "get core ", false)) {
                    if (emodel != null && emodel.cache != null) {
                        return emodel.cache;
                    } else {
                        return null;
                    }
                } else {
                    // Deletion happens only for strict configs and only for models flagged
                    // isExpired by isValidModel; missing or empty models are left in place.
                    if (config == null ? false : config.isStrict()) {
                        if (emodel != null && emodel.isExpired) {
                            boolean delete = fileCache.removeObjectForKey(ekey);
                            CacheLog.log(" cache delete => ", "delete when expired", "file key:" + key + " success:" + delete);
                        }
                    }
                }
                return null;
            }
        }
    }

    public <CACHE> void getAsync(
            @NonNull final String bizCode,
            @NonNull final String key,
            final boolean userPrefix,
            @NonNull final GetCallback<CACHE> callback,
            @Nullable final CacheComponentBase.CacheOption<CACHE>... option
    ) {
        // Without an executor this returns after a log line and the callback is never called.
        // Unlike putAsync, the executor is checked before the shouldCache rule, whose failure is
        // reported on the calling thread.
        ExecutorProvider provider = CacheHolder.getExecutorProvider();
        if (provider == null || provider.getExecutor() == null) {
            CacheLog.log(" cache get << ", "get core async", "thread pool == null");
            return;
        } else {
            if (CacheSetting.shouldCache(bizCode)) {
                CacheLog.log(" cache get << ", "get core async", "hit blacklist");
                notifyFailure(callback, new RuntimeException("hit blacklist, bizCode = " + bizCode));
                return;
            }
            provider.getExecutor().execute(new CacheTask2(callback) {
                @Override
                public void execute() {
                    String ekey = buildKey(bizCode, key, userPrefix);
                    CacheLog.log(" cache get << ", "get core async", "getKey", ekey);

                    IAVFSCache fileCache = getFileCache(bizCode);
                    // Local to this task: failed and done each allow a single notification, so any
                    // path reports at most once per outcome.
                    final AtomicInteger failed = new AtomicInteger(0);
                    final AtomicInteger done = new AtomicInteger(0);

                    if (fileCache == null) {
                        CacheLog.log(" cache get << ", "get core", "file cache == null");
                        if (failed.compareAndSet(0, 1)) {
                            me.ele.warlock.cache.CacheManager.notifyFailure(callback, new RuntimeException("file cache null"));
                        }
                    } else {
                        // 既有泛型又有json类型的结果要求特殊处理
                        if (isJsonType(option)) {
                            CacheLog.log(" cache get << ", "get core async", "isJson", "yes");
                            // Same wrapper parsing as the synchronous JSON read.
                            EModel<CACHE> emodel = JSON.parseObject(String.valueOf((Object) fileCache.objectForKey(ekey)), EModel.class);
                            // On false, checkValidModel has already reported the failure.
                            if (checkValidModel(emodel, " cache get << ", "get core async", callback, true)) {
                                String jsonString = emodel.cacheString;
                                CACHE finalCache = null;
                                CacheLog.log(" cache get << ", "get core async", "jsonString", jsonString);
                                // option[0] is non-null here because isJsonType returned true.
                                if (TypeUtil.isCacheableClass(option[0].clazz)) {
                                    CacheLog.log(" cache get << ", "get core async", "isBasic", "yes", option[0].clazz.getName());
                                    String clazz = option[0].clazz.getName();
                                    if (TypeUtil.isStringType(clazz)) {
                                        finalCache = (CACHE) jsonString;
                                        // String results are reported here and done becomes 1, so
                                        // the shared notify below is skipped for them; other basic
                                        // types and JSON objects are reported only there.
                                        if (done.compareAndSet(0, 1)) {
                                            me.ele.warlock.cache.CacheManager.notifySuccess(callback, finalCache);
                                        }
                                    } else if (TypeUtil.isBooleanType(clazz) || TypeUtil.isPrimitiveBooleanType(clazz)) {
                                        finalCache = (CACHE) TypeUtil.parseBoolean(clazz, jsonString);
                                    } else if (TypeUtil.isCharacterType(clazz) || TypeUtil.isPrimitiveCharType(clazz)) {
                                        finalCache = (CACHE) TypeUtil.parseCharacter(clazz, jsonString);
                                    } else if (TypeUtil.isByteType(clazz) || TypeUtil.isPrimitiveByteType(clazz)) {
                                        finalCache = (CACHE) TypeUtil.parseByte(clazz, jsonString);
                                    } else if (TypeUtil.isShortType(clazz) || TypeUtil.isPrimitiveShortType(clazz)) {
                                        finalCache = (CACHE) TypeUtil.parseShort(clazz, jsonString);
                                    } else if (TypeUtil.isIntegerType(clazz) || TypeUtil.isPrimitiveIntType(clazz)) {
                                        finalCache = (CACHE) TypeUtil.parseInteger(clazz, jsonString);
                                    } else if (TypeUtil.isLongType(clazz) || TypeUtil.isPrimitiveLongType(clazz)) {
                                        finalCache = (CACHE) TypeUtil.parseLong(clazz, jsonString);
                                    } else if (TypeUtil.isFloatType(clazz) || TypeUtil.isPrimitiveFloatType(clazz)) {
                                        finalCache = (CACHE) TypeUtil.parseFloat(clazz, jsonString);
                                    } else if (TypeUtil.isDoubleType(clazz) || TypeUtil.isPrimitiveDoubleType(clazz)) {
                                        finalCache = (CACHE) TypeUtil.parseDouble(clazz, jsonString);
                                    } else {
                                        // An unlisted basic class still ends in success, with a
                                        // null value.
                                        finalCache = null;
                                    }
                                } else {
                                    CacheLog.log(" cache get << ", "get core async", "isBasic", "no", option[0].clazz.getName());
                                    finalCache = (CACHE) JSON.parseObject(jsonString, option[0].clazz);
                                }
                                if (done.compareAndSet(0, 1)) {
                                    me.ele.warlock.cache.CacheManager.notifySuccess(callback, finalCache);
                                }
                            }
                        } else {
                            // Same cast as in get: an entry written in JSON mode makes it throw.
                            EModel<CACHE> emodel = (EModel<CACHE>) fileCache.objectForKey(ekey);
                            if (checkValidModel(emodel, " cache get << ", "get core async", callback, false)) {
                                if (emodel != null && emodel.cache != null) {
                                    if (done.compareAndSet(0, 1)) {
                                        me.ele.warlock.cache.CacheManager.notifySuccess(callback, emodel.cache);
                                    }
                                } else {
                                    if (failed.compareAndSet(0, 1)) {
                                        me.ele.warlock.cache.CacheManager.notifyFailure(callback, new RuntimeException("emodel cache == null"));
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Synchronous write: a shouldCache hit returns without writing, a missing file cache throws
     * RuntimeException, otherwise the entry is stored under the derived key. JSON mode serializes
     * the whole EModel, which is why reads parse the wrapper before taking cacheString.
     */
    @SafeVarargs
    public final <CACHE> void put(@NonNull String bizCode, @NonNull String key, @NonNull CACHE value, boolean userPrefix, @Nullable CacheOption<CACHE>... option) {
        CacheLog.log(" cache put >> ", "put core", "bizCode", bizCode, "  key", key, "  useUser", String.valueOf(userPrefix));
        if (CacheSetting.shouldCache(bizCode)) {
            CacheLog.log(" cache put >> ", "put core", "hit blacklist");
            return;
        }
        // The mode chosen here fixes both the model field createModel fills and the stored type,
        // String or EModel.
        boolean isJson = isJsonType(option);
        Pair<String, EModel<CACHE>> entry = createEntry(bizCode, key, value, userPrefix, isJson);
        String ekey = entry.first;
        EModel<CACHE> emodel = entry.second;
        CacheLog.log(" cache put >> ", "put core", "putKey", ekey);
        IAVFSCache fileCache = getFileCache(bizCode);
        if (fileCache == null) {
            CacheLog.log(" cache put >> ", "put core", "file cache == null");
            throw new RuntimeException("file cache null");
        } else {
            CacheLog.log(" cache put >> ", "put core", "file cache != null");
            if (isJson) {
                CacheLog.log(" cache put >> ", "put core", "isJson", "yes");
                fileCache.setObjectForKey(ekey, JSON.toJSONString(emodel));
            } else {
                CacheLog.log(" cache put >> ", "put core", "isJson", "no");
                fileCache.setObjectForKey(ekey, emodel);
            }
        }
    }


    @SafeVarargs
    public final <CACHE> void putAsync(
            @NonNull final String bizCode,
            @NonNull final String key,
            @NonNull final CACHE value,
            final boolean userPrefix,
            @NonNull final PutCallback<CACHE> callback,
            @Nullable final CacheOption<CACHE>... option
    ) {
        // The shouldCache rule is checked first and reported on the calling thread; with no
        // executor only a log line results and the callback is not called.
        CacheLog.log(" cache put >> ", "put core async", "bizCode", bizCode, "  key", key, "  useUser", String.valueOf(userPrefix));
        if (CacheSetting.shouldCache(bizCode)) {
            CacheLog.log(" cache put >> ", "put core async", "hit blacklist");
            notifyFailure(callback, new RuntimeException("hit blacklist, bizCode = " + bizCode));
            return;
        }
        ExecutorProvider provider = CacheHolder.getExecutorProvider();
        if (provider == null || provider.getExecutor() == null) {
            CacheLog.log(" cache put >> ", "put core async", "thread pool == null");
        } else {
            provider.getExecutor().execute(new CacheTask2(callback) {
                @Override
                public void execute() {
                    boolean isJson = isJsonType(option);
                    Pair<String, EModel<CACHE>> entry = createEntry(bizCode, key, value, userPrefix, isJson);
                    String ekey = entry.first;
                    EModel<CACHE> emodel = entry.second;

                    CacheLog.log(" cache put >> ", "put core async", "putKey", ekey);
                    // A missing file cache on the worker is only logged, and the callback gets no
                    // answer.
                    IAVFSCache fileCache = getFileCache(bizCode);
                    if (fileCache == null) {
                        CacheLog.log(" cache put >> ", "put core async", "file cache == null");
                    } else {
                        if (isJson) {
                            CacheLog.log(" cache put >> ", "put core", "isJson", "yes");
                            final String jsonString = JSON.toJSONString(emodel);
                            CacheLog.log(" cache put >> ", "put core", "jsonString", jsonString);
                            fileCache.setObjectForKey(ekey, jsonString);
                            // Success is sent after setObjectForKey returns and carries the
                            // caller's original value, not the stored model or JSON text.
                            me.ele.warlock.cache.CacheManager.notifySuccess(callback, value);
                        } else {
                            CacheLog.log(" cache put >> ", "put core", "isJson", "no");
                            fileCache.setObjectForKey(ekey, emodel);
                            me.ele.warlock.cache.CacheManager.notifySuccess(callback, value);
                        }
                    }
                }
            });
        }
    }


    public void remove(@NonNull String bizCode, @NonNull String key, boolean userPrefix) {
        // Derives the key exactly as put does, so userPrefix must match the value used at write
        // time; a missing file cache makes this a no-op and the removal result is dropped.
        IAVFSCache fileCache = getFileCache(bizCode);
        String ekey = buildKey(bizCode, key, userPrefix);
        if (fileCache != null) {
            fileCache.removeObjectForKey(ekey);
        }
    }

    public void clear(@NonNull String bizCode) {
        // Removes every object in the bizCode's file cache, whatever user, version or tags its
        // keys carry.
        IAVFSCache fileCache = getFileCache(bizCode);
        if (fileCache != null) {
            fileCache.removeAllObject();
        }
    }

    public void removeExpired(@NonNull String bizCode, long current) {
        // current is a cutoff, not an age limit: every entry whose cacheTime is at or before it is
        // deleted, without looking at expireTime. Example: entries written at 1000 and 2000 with
        // current 1500 remove only the first.
        IAVFSCache fileCache = getFileCache(bizCode);
        if (fileCache == null) {
            return;
        }
        for (String key : fileCache.keySet()) {
            EModel emodel = fileCache.objectForKey(key, null, null, storageFlag);
            boolean delete;
            // A key whose model reads back as null is skipped.
            if (emodel != null) {
                if (emodel.cacheTime <= current) {
                    delete = fileCache.removeObjectForKey(key, null, storageFlag);
                    CacheLog.log(" cache delete => ", "delete core sync", "file key:" + key + " success: " + delete);
                }
            }
        }
    }

    public void removeExpiredAsync(@NonNull final String bizCode, final long current) {
        // Runs removeExpired on the executor with no callback; without an executor nothing happens
        // at all.
        ExecutorProvider provider = CacheHolder.getExecutorProvider();
        if (provider != null && provider.getExecutor() != null) {
            provider.getExecutor().execute(new CacheTask2(null) {
                @Override
                public void execute() {
                    removeExpired(bizCode, current);
                }
            });
        }
    }

    public void removeAsync(@NonNull final String bizCode, @NonNull final String key, final boolean userPrefix, @NonNull final CompletionCallback callback) {
        // Reports the result of removeObjectForKey through notifySuccess and a missing file cache
        // through notifyFailure; with no executor the callback is never called.
        ExecutorProvider provider = CacheHolder.getExecutorProvider();
        if (provider != null && provider.getExecutor() != null) {
            provider.getExecutor().execute(new CacheTask2(callback) {
                @Override
                public void execute() {
                    IAVFSCache fileCache = getFileCache(bizCode);
                    String ekey = buildKey(bizCode, key, userPrefix);

                    if (fileCache != null) {
                        boolean delete = fileCache.removeObjectForKey(ekey);
                        me.ele.warlock.cache.CacheManager.notifySuccess(callback, delete);
                    } else {
                        me.ele.warlock.cache.CacheManager.notifyFailure(callback, new RuntimeException("file cache null"));
                    }
                }
            });
        }
    }

    public void clearAsync(@NonNull final String bizCode, @NonNull final CompletionCallback callback) {
        // Like removeAsync, but wipes the whole bizCode cache and reports the result of
        // removeAllObject.
        ExecutorProvider provider = CacheHolder.getExecutorProvider();
        if (provider != null && provider.getExecutor() != null) {
            provider.getExecutor().execute(new CacheTask2(callback) {
                @Override
                public void execute() {
                    IAVFSCache fileCache = getFileCache(bizCode);

                    if (fileCache != null) {
                        boolean delete = fileCache.removeAllObject();
                        me.ele.warlock.cache.CacheManager.notifySuccess(callback, delete);
                    } else {
                        me.ele.warlock.cache.CacheManager.notifyFailure(callback, new RuntimeException("file cache null"));
                    }
                }
            });
        }
    }
}
