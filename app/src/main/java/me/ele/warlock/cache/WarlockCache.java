/*
 * Wraps the AVFS file cache with per-business settings so callers can store and read values by a
 * business code and a plain key. Single-key reads, writes and removals first turn the plain key
 * into a stored key. That key is built from the business config, an optional user scope,
 * namespace, variant, appKey suffix and a version, and then used on the file cache of that
 * business module. Values are wrapped in an EModel carrying the write time and an optional
 * lifetime, stored either as the object itself or, in JSON mode, as fastjson text. Async variants
 * run the same steps on the registered executor and report through callbacks, optionally posted to
 * the main thread. init must run first, since every method that reaches the file cache uses the
 * manager it sets.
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

import me.ele.warlock.cache.api.CacheApi.CacheSpec;
import me.ele.warlock.cache.callback.BooleanCallback;
import me.ele.warlock.cache.callback.CacheCallback;
import me.ele.warlock.cache.callback.ResultCallback;
import me.ele.warlock.cache.callback.ValueCallback2;
import me.ele.warlock.cache.config.CacheConfig;
import me.ele.warlock.cache.config.DefaultConfigs;
import me.ele.warlock.cache.log.CacheLog;
import me.ele.warlock.cache.model.CacheKey;
import me.ele.warlock.cache.model.EModel;
import me.ele.warlock.cache.provider.CacheAppInfoProvider;
import me.ele.warlock.cache.provider.CacheExecutor;
import me.ele.warlock.cache.provider.CacheListener;
import me.ele.warlock.cache.provider.CacheRegistry;
import me.ele.warlock.cache.task.CacheTask2;
import me.ele.warlock.cache.h.TypeUtils2;

/**
 * <p>
 * 针对业务的缓存接口。
 * </p>
 */
public class WarlockCache {

    /**
     * 各业务的缓存配置，可由外部注册
     */
    private static final HashMap<String, CacheConfig> bizConfigs = new HashMap<>();

    // 读写文件缓存时使用的标志
    private static final int storageFlags = 0x10000000;

    static {
        // 'launch_home' 使用默认配置
        bizConfigs.put("launch_home", DefaultConfigs.DEFAULT_CONFIG);
    }

    /**
     * 用于切换到主线程回调
     */
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * AVFS 缓存管理及初始化参数
     */
    private static Application app;
    /**
     * Set once by init; getAvfsCache and getFileCache dereference it, so any cache call that gets
     * this far before init fails with a NullPointerException.
     */
    private static AVFSCacheManager cacheManager;
    /**
     * Appended as the key suffix only for businesses whose config reports isAutoClean, so a
     * different appKey makes such entries unreachable under the new keys.
     */
    private static String appKey;

    /**
     * 初始化状态，保证只初始化一次
     */
    private static final AtomicInteger initState = new AtomicInteger(0);

    /**
     * 初始化；应用启动时调用
     *
     * @param application 应用
     * @param appKey      拼接在缓存 key 后的标识
     */
    public static void init(@NonNull Application application, @NonNull String appKey) {
        // compareAndSet moves initState from 0 to 1 only for the first caller, so later calls,
        // even with a different application or appKey, are ignored and the first values stay in
        // place.
        if (initState.compareAndSet(0, 1)) {
            CacheLog.log(" cache any == ", "init");

            // Stored statically, so every WarlockCache instance shares this application, manager
            // and appKey.
            WarlockCache.app = application;
            WarlockCache.cacheManager = AVFSCacheManager.getInstance();
            WarlockCache.appKey = appKey;

            // Initialises the config2 CacheConfig, whose versionMap, allVersion and isBlocked are
            // read later by key building and by the blacklist checks.
            me.ele.warlock.cache.config2.CacheConfig.init();
        }
    }

    /**
     * @param bizCode 业务
     * @param config  配置
     */
    public void registerConfig(@NonNull String bizCode,
                               @NonNull CacheConfig config) {
        CacheLog.log(" cache any == ", "bizCode", bizCode);
        // Writes into the static map shared by all instances; registering the same bizCode again
        // replaces the earlier config, including the default stored for launch_home.
        bizConfigs.put(bizCode, config);
    }

    /**
     * @param bizCode 业务
     * @return 业务对应的 AVFS 缓存模块实例
     */
    @Nullable
    private AVFSCache getAvfsCache(@NonNull String bizCode) {
        // Looks up the AVFS module named by the bizCode; a null module is logged and returned to
        // the caller as null.
        AVFSCache avfsCache = cacheManager.cacheForModule(bizCode, false);
        if (avfsCache == null) {
            CacheLog.log(" cache any == ", "avfs cache == null");
            return null;
        }
        return avfsCache;
    }

    /**
     * Resolves the file cache in two steps, module first and then its file cache, returning null
     * if either step yields null. Callers decide how null is handled: putCache throws, and the
     * other callers return null, report failure or only log, depending on the method.
     */
    @Nullable
    private IAVFSCache getFileCache(@NonNull String bizCode) {
        AVFSCache avfsCache = cacheManager.cacheForModule(bizCode, false);
        if (avfsCache == null) {
            CacheLog.log(" cache any == ", "avfs cache == null");
            return null;
        }

        // 获取保存的文件缓存
        IAVFSCache fileCache = avfsCache.getFileCache();
        if (fileCache == null) {
            CacheLog.log(" cache any == ", "file cache == null");
            return null;
        }

        CacheLog.log(" cache any == ", "file cache != null");
        return fileCache;
    }

    /**
     * @param bizCode 业务
     * @return 缓存配置
     */
    @NonNull
    private CacheConfig getConfig(@NonNull String bizCode) {
        CacheLog.log(" cache any == ", "get config", "bizCode", bizCode);
        CacheConfig config = bizConfigs.get(bizCode);
        // Businesses never registered fall back to DEFAULT_CONFIG, so the result is never null.
        return config == null ? DefaultConfigs.DEFAULT_CONFIG : config;
    }

    /**
     * @param bizCode  业务
     * @param config   缓存配置
     * @param key      原始key
     * @param useScope 是否使用userId/String拼成的Scope
     * @return 完整的 key
     */
    @NonNull
    private String createEKey(@NonNull String bizCode,
                              @NonNull CacheConfig config,
                              @NonNull String key,
                              boolean useScope) {
        // Builds the stored key from a config the caller already fetched. It must produce the same
        // string as createKey for the same bizCode, key and useScope, because writes go through
        // this method while reads and removals go through createKey.
        CacheLog.log(" cache any == ", "create ekey", "bizCode", bizCode, "  key", key, "  useUser", String.valueOf(useScope));
        boolean compressed = config.isCompressed();
        boolean encrypted = config.isEncrypted();
        boolean autoClean = config.isAutoClean();

        CacheListener listener = CacheRegistry.getListener();
        CacheAppInfoProvider errorHandler
                = CacheRegistry.getErrorHandler();

        int newVersion = 0;
        try {
            // versionMap.get goes through String.valueOf, so a missing entry becomes the text null
            // and parseInt throws; the catch leaves newVersion at 0. Example: a stored 3 gives
            // version 3, while a missing or non-numeric value falls through to allVersion below.
            newVersion = Integer.parseInt(String.valueOf(me.ele.warlock.cache.config2.CacheConfig.versionMap.get(bizCode)));
        } catch (Exception e) {
            CacheLog.log(" cache any == ", e.getMessage());
        }
        // A version of 0, whether parsed or left over from a failure, means no per-business
        // version, so the global allVersion is used. Changing either number changes every key
        // built afterwards, so older entries are no longer found.
        if (newVersion == 0) {
            newVersion = me.ele.warlock.cache.config2.CacheConfig.allVersion;
        }

        // Each optional part is passed as null when its condition fails. The user id is used only
        // when useScope is set and a listener is registered. Namespace is used only for compressed
        // configs and variant only for encrypted ones, and both also need a registered error
        // handler. appKey is appended only for autoClean configs.
        CacheKey cacheKey = new CacheKey.Builder(key)
                // 是否添加用户标识
                .scope(useScope && listener != null ? listener.getUserId() : null)
                // 是否添加 namespace
                .namespace(compressed && errorHandler != null ? errorHandler.getNamespace() : null)
                // 是否添加 variant
                .variant(encrypted && errorHandler != null ? errorHandler.getVariant() : null)
                // 是否添加 appKey 后缀
                .suffix(autoClean ? appKey : null)
                // 添加版本控制
                .version(String.valueOf(newVersion))
                .build();

        // The toString of the built CacheKey is the exact string used as the AVFS key.
        return cacheKey.toString();
    }

    /**
     * 创建key, 每次获取/设置缓存时都先生成ekey; 按配置加上用户标识、namespace、variant、appKey及版本
     */
    @NonNull
    private String createKey(@NonNull String bizCode, @NonNull String key, boolean useScope) {
        // Fetches the config through getConfig and then follows the same steps as createEKey. The
        // key layout must change in both places together, or entries written by putCache stop
        // matching the keys that getCache and removeKey build.
        CacheLog.log(" cache any == ", "create ekey", "bizCode", bizCode, "  key", key, "  useUser", String.valueOf(useScope));
        CacheConfig config = getConfig(bizCode);
        boolean compressed = config.isCompressed();
        boolean encrypted = config.isEncrypted();
        boolean autoClean = config.isAutoClean();

        CacheListener listener = CacheRegistry.getListener();
        CacheAppInfoProvider errorHandler
                = CacheRegistry.getErrorHandler();

        int newVersion = 0;
        try {
            // Same version fallback as in createEKey: a missing map entry throws inside parseInt
            // and ends up as allVersion.
            newVersion = Integer.parseInt(String.valueOf(me.ele.warlock.cache.config2.CacheConfig.versionMap.get(bizCode)));
        } catch (Exception e) {
            CacheLog.log(" cache any == ", e.getMessage());
        }
        if (newVersion == 0) {
            newVersion = me.ele.warlock.cache.config2.CacheConfig.allVersion;
        }

        CacheKey cacheKey = new CacheKey.Builder(key)
                // 是否添加用户标识
                .scope(useScope && listener != null ? listener.getUserId() : null)
                // 是否添加 namespace
                .namespace(compressed && errorHandler != null ? errorHandler.getNamespace() : null)
                // 是否添加 variant
                .variant(encrypted && errorHandler != null ? errorHandler.getVariant() : null)
                // 是否添加 appKey 后缀
                .suffix(autoClean ? appKey : null)
                // 添加版本控制
                .version(String.valueOf(newVersion))
                .build();

        return cacheKey.toString();
    }

    /**
     * 包装EModel, 加上:
     * 1、cacheString, 放置序列化字符串
     * 2、expireTime, 决定多久过期
     * 3、cacheTime, 决定记录缓存时间
     *
     * @param cache    缓存体
     * @param time     过期时间
     * @param isJson   是否使用 json
     * @param <CACHE>  缓存类型
     * @return 缓存模型体
     */
    private <CACHE> EModel<CACHE> createEModel(@NonNull CACHE cache,
                                               long time,
                                               boolean isJson) {
        // In JSON mode the value goes into cacheString, written with String.valueOf for values
        // TypeUtils2 counts as basic and as fastjson text otherwise. In object mode it goes into
        // cache as is. Only one of the two fields is set here, and that is the one the validity
        // checks later look at.
        CacheLog.log(" cache any == ", "create ekey model", "expireTime", String.valueOf(time));
        EModel<CACHE> model = new EModel<>();

        if (isJson) {
            if (TypeUtils2.isBasicObject(cache)) {
                model.cacheString = String.valueOf(cache);
            } else {
                model.cacheString = JSON.toJSONString(cache);
            }
        } else {
            model.cache = cache;
        }

        // A non-positive lifetime leaves expireTime unset, which both validity checks treat as
        // never expiring; for example an expire time of 0 from the config keeps the entry until it
        // is removed.
        if (time > 0) {
            model.expireTime = time;
        }
        // The write time is the base for the expiry checks and for the cutoff in clearExpiredKeys.
        model.cacheTime = System.currentTimeMillis();

        return model;
    }

    /**
     * 创建key, model
     * @param bizCode 业务
     * @param key 主动的key
     * @param cache 缓存体
     * @param useScope 是否拼接 scope，即userId或自定义字段
     * @param isJson 是否使用json
     * @param <CACHE> 缓存类型
     * @return key, model
     */
    private <CACHE> Pair<String, EModel<CACHE>> createKeyAndModel(@NonNull String bizCode,
                                                                  @NonNull String key,
                                                                  @NonNull CACHE cache,
                                                                  boolean useScope,
                                                                  boolean isJson) {
        // Fetches the config once and shares it between key building and the model's lifetime, so
        // both come from the same config object.
        CacheLog.log(" cache any == ", "create ekey model", "bizCode", bizCode, "  key", key, "  useUser", String.valueOf(useScope));
        CacheConfig config = getConfig(bizCode);
        String eky = createEKey(bizCode, config, key, useScope);
        EModel<CACHE> model = createEModel(cache, config.getExpireTime(), isJson);
        return Pair.create(eky, model);
    }

    /**
     * 是否使用 json(对象转换成字符串的方式存储)
     *
     * @param cacheSpecs 缓存类型指示
     * @param <CACHE>    缓存类型
     * @return 是否
     */
    private static <CACHE> boolean isJsonType(@Nullable CacheSpec<CACHE>... cacheSpecs) {
        // mode 为 2 表示 json 方式
        if (cacheSpecs != null && cacheSpecs.length > 0 && cacheSpecs[0] != null && cacheSpecs[0].mode == 2) {
            // Only the first spec is looked at; a null or empty array, a null first element or any
            // mode other than 2 selects object mode. Because true requires a non-null first
            // element, callers may read typeSpec[0] after this returns true.
            CacheLog.log(" cache any == ", "is json", "yes");
            return true;
        }
        CacheLog.log(" cache any == ", "is json", "no");
        return false;
    }

    /**
     * When the callback's sync flag is set, delivery is posted to the main looper and happens
     * after this method returns. Otherwise onSuccess runs at once on the calling thread, which in
     * the async methods is an executor thread.
     */
    public static <CACHE> void notifySuccess(@NonNull final CacheCallback<CACHE> callback, @Nullable final CACHE cache) {
        CacheLog.log(" cache any == ", "action listener success", "uiThread", String.valueOf(callback.sync));
        if (callback.sync) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(cache);
                }
            });
        } else {
            callback.onSuccess(cache);
        }
    }

    /**
     * Uses the same thread rule as notifySuccess, keyed on the callback's sync flag, so success
     * and failure of one callback arrive on the same kind of thread.
     */
    public static <CACHE> void notifyFailure(@NonNull final CacheCallback<CACHE> callback, @NonNull final Exception exception) {
        CacheLog.log(" cache any == ", "action listener fail", "uiThread", String.valueOf(callback.sync));
        if (callback.sync) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(exception);
                }
            });
        } else {
            callback.onError(exception);
        }
    }

    /**
     * 判断 model 是否合法，主要判断过期时间&cache/cacheString；
     * 过期时标记 isExpired
     *
     * @return 是否合法
     */
    private <CACHE> boolean isModelValid(@Nullable EModel<CACHE> emodel,
                                         @NonNull String key,
                                         @NonNull String bizCode,
                                         boolean isJson) {
        // The key and bizCode parameters only feed the log lines, and callers pass labels there.
        // Checks run in order: missing model, then expiry, then missing payload for the chosen
        // mode.
        if (emodel == null) {
            CacheLog.log(key, bizCode, "emodel == null");
            return false;
        }

        if (emodel.expireTime != null) {
            long currentTime = System.currentTimeMillis();
            long cacheTime = emodel.cacheTime;
            long expireTime = emodel.expireTime;
            // Expired means the elapsed time strictly exceeds the lifetime. Example: with
            // cacheTime 1000 and expireTime 500, the entry is still valid at 1500 and expired at
            // 1501.
            if ((currentTime - cacheTime) > expireTime) {
                // The flag is set on the model in memory so getCache can tell an expired entry
                // apart from an empty one and delete it.
                emodel.isExpired = true;
                CacheLog.log(key,
                        bizCode,
                        "expire, cacheTime = " + cacheTime + "  expireTime" + " = " + expireTime + "  current = " + currentTime);
                return false;
            }
        }

        // The payload checked must match how it was written: JSON mode needs a non-empty
        // cacheString, object mode a non-null cache.
        if (isJson) {
            if (TextUtils.isEmpty(emodel.cacheString)) {
                CacheLog.log(key, bizCode, "cacheString == null", "yes");
                return false;
            }
        } else {
            if (emodel.cache == null) {
                CacheLog.log(key, bizCode, "cache == null", "yes");
                return false;
            }
        }

        return true;
    }

    /**
     * 判断 model 是否合法，不合法时通过 callback 回调失败
     */
    public <CACHE> boolean checkModelWithCallback(@Nullable EModel<CACHE> emodel,
                                                  @NonNull String key,
                                                  @NonNull String bizCode,
                                                  @NonNull ValueCallback2<?> callback,
                                                  boolean isJson) {
        // Runs the same checks as isModelValid but reports the first failure through notifyFailure
        // before returning false; unlike isModelValid it does not set isExpired. A true result
        // means nothing was sent, and the caller must still deliver the value.
        if (emodel == null) {
            CacheLog.log(key, bizCode, "");
            notifyFailure(callback, new RuntimeException(""));
            return false;
        }

        if (emodel.expireTime != null) {
            long currentTime = System.currentTimeMillis();
            long cacheTime = emodel.cacheTime;
            long expireTime = emodel.expireTime;
            // Same strict comparison as isModelValid; the failure message carries the three times
            // so the log and the callback show why the entry was rejected.
            if ((currentTime - cacheTime) > expireTime) {
                String msg = "expire, cacheTime = " + cacheTime + "  expireTime" + " = " + expireTime + "  current = " + currentTime;
                CacheLog.log(key,
                        bizCode,
                        msg);
                notifyFailure(callback, new RuntimeException(msg));
                return false;
            }
        }

        if (isJson) {
            if (TextUtils.isEmpty(emodel.cacheString)) {
                CacheLog.log(key, bizCode, "cacheString == null");
                notifyFailure(callback, new RuntimeException("cacheString == null"));
                return false;
            }
        } else {
            if (emodel.cache == null) {
                CacheLog.log(key, bizCode, "cache == null");
                notifyFailure(callback, new RuntimeException("cache == null"));
                return false;
            }
        }

        return true;
    }

    // 以下是对外暴露的方法
    //////////////////////////////////////

    /**
     * 直接获取缓存, 不做线程切换
     * @param bizCode 业务
     * @param key 主动的key
     * @param useScope 是否拼接 scope，即userId或自定义字段
     * @param typeSpec 获取的缓存类型
     * @param <CACHE> 缓存类型
     * @return 可能为null
     */
    @Nullable
    public <CACHE> CACHE getCache(@NonNull String bizCode,
                                  @NonNull String key,
                                  boolean useScope,
                                  @Nullable CacheSpec<CACHE>... typeSpec) {
        // Runs entirely on the calling thread and returns null for every failure: blacklist, no
        // file cache, an absent, expired or empty entry, or an unmatched basic type. Callers
        // therefore see all of these as a plain miss.
        CacheLog.log(" cache put >> ", "get core", "bizCode", bizCode, "  key", key, "  useUser",  String.valueOf(useScope));

        // 对缓存的bizcode做黑名单控制
        if (me.ele.warlock.cache.config2.CacheConfig.isBlocked(bizCode)) {
            // A blocked bizCode never reaches storage.
            CacheLog.log(" cache get << ", "get core", "hit blacklist");
            return null;
        }

        // 生成实际存储的 key
        String getKey = createKey(bizCode, key, useScope);
        CacheLog.log(" cache get << ", "get core", "getKey", getKey);

        IAVFSCache fileCache = getFileCache(bizCode);
        if (fileCache == null) {
            CacheLog.log(" cache get << ", "get core", "file cache == null");
            return null;
        }

        // 返回json类型的缓存(String)
        if (isJsonType(typeSpec)) {
            CacheLog.log(" cache get << ", "get core", "isJson", "yes");
            // JSON-mode entries are stored as the text of a serialized EModel, so they are parsed
            // back first. The (Object) cast pins String.valueOf(Object), so the generic return of
            // objectForKey is not taken as char[], and an absent entry reaches the parser as the
            // text null.
            EModel<String> emodel = JSON.parseObject(String.valueOf((Object) fileCache.objectForKey(getKey)), EModel.class);
            if (!isModelValid(emodel, " cache get << ", "get core ", true)) {
                return null;
            }

            // cacheString holds the value as createEModel wrote it: plain text for basic types,
            // fastjson text otherwise. typeSpec[0] is non-null here because isJsonType returned
            // true.
            String jsonString = emodel.cacheString;
            CacheLog.log(" cache get << ", "get core", "jsonString", jsonString);
            // 处理基本类型
            if (TypeUtils2.isBasicClass(typeSpec[0].valueType)) {
                // Dispatch goes by the requested class name and accepts both the boxed and the
                // primitive name, because basic values were stored through String.valueOf and must
                // be parsed back. Example: Integer.class with stored text 42 reaches parseInteger
                // and returns 42; a basic class matching none of the branches returns null.
                CacheLog.log(" cache get << ", "get core", "isBasic", "yes", typeSpec[0].valueType.getName());
                String className = typeSpec[0].valueType.getName();
                if (TypeUtils2.isStringType(className)) {
                    return (CACHE) jsonString;
                } else if (TypeUtils2.isBooleanType(className) || TypeUtils2.isPrimitiveBooleanType(className)) {
                    return (CACHE) TypeUtils2.parseBoolean(className, jsonString);
                } else if (TypeUtils2.isCharacterType(className) || TypeUtils2.isPrimitiveCharType(className)) {
                    return (CACHE) TypeUtils2.parseCharacter(className, jsonString);
                } else if (TypeUtils2.isByteType(className) || TypeUtils2.isPrimitiveByteType(className)) {
                    return (CACHE) TypeUtils2.parseByte(className, jsonString);
                } else if (TypeUtils2.isShortType(className) || TypeUtils2.isPrimitiveShortType(className)) {
                    return (CACHE) TypeUtils2.parseShort(className, jsonString);
                } else if (TypeUtils2.isIntegerType(className) || TypeUtils2.isPrimitiveIntType(className)) {
                    return (CACHE) TypeUtils2.parseInteger(className, jsonString);
                } else if (TypeUtils2.isLongType(className) || TypeUtils2.isPrimitiveLongType(className)) {
                    return (CACHE) TypeUtils2.parseLong(className, jsonString);
                } else if (TypeUtils2.isFloatType(className) || TypeUtils2.isPrimitiveFloatType(className)) {
                    return (CACHE) TypeUtils2.parseFloat(className, jsonString);
                } else if (TypeUtils2.isDoubleType(className) || TypeUtils2.isPrimitiveDoubleType(className)) {
                    return (CACHE) TypeUtils2.parseDouble(className, jsonString);
                } else {
                    return null;
                }
            }
            CacheLog.log(" cache get << ", "is basic", "no", typeSpec[0].valueType.getName());
            // Non-basic types were stored as fastjson text, so the same library turns cacheString
            // back into the requested class.
            return JSON.parseObject(jsonString, typeSpec[0].valueType);
        }
        // 返回非json格式的缓存
        else {
            // Object mode reads the EModel as it was stored; the unchecked cast assumes the entry
            // under this key was written in object mode.
            EModel<CACHE> emodel = (EModel<CACHE>) fileCache.objectForKey(getKey);
            CacheConfig config = getConfig(bizCode);

            if (!isModelValid(emodel, " cache get << ", "get core ", false)) {
                // An invalid model is deleted only when the business config asks for forceSync and
                // isModelValid marked it expired; a missing or empty entry is left alone. Example:
                // with a lifetime of 500, a model written at 1000 and read at 2000 is removed when
                // forceSync is on and kept in storage when it is off.
                if ((config != null ? config.isForceSync() : false) && emodel != null && emodel.isExpired) {
                    boolean newresult = fileCache.removeObjectForKey(getKey);
                    CacheLog.log(" cache delete => ", "delete when expired", "file key:" + key + " success:" + newresult);
                }
                return null;
            }

            if (emodel == null || emodel.cache == null) {
                return null;
            }
            return emodel.cache;
        }
    }

    /**
     * 异步获取缓存
     * @param bizCode 业务
     * @param key 主动的key
     * @param useScope 是否拼接 scope，即userId或自定义字段
     * @param listener 获取的缓存回调
     * @param typeSpec 获取的缓存类型
     */
    public <CACHE> void getCacheAsync(@NonNull final String bizCode,
                                      @NonNull final String key,
                                      final boolean useScope,
                                      @NonNull final ValueCallback2<CACHE> listener,
                                      @Nullable final CacheSpec<CACHE>... typeSpec) {
        // The blacklist check sits inside the executor check, so with no executor registered the
        // method only logs and the listener gets no callback at all, blacklisted or not.
        final CacheExecutor provider = CacheRegistry.getExecutorProvider();
        if (provider != null && provider.getExecutor() != null) {

            // 对缓存的bizcode做黑名单控制
            if (me.ele.warlock.cache.config2.CacheConfig.isBlocked(bizCode)) {
                // Blocked reads are reported as a failure naming the bizCode, on the caller's
                // thread or the main thread, before any task is queued.
                CacheLog.log(" cache get << ", "get core async", "hit blacklist");
                notifyFailure(listener, new RuntimeException("hit blacklist, bizCode = " + bizCode));
                return;
            }

            // Key building, the file cache lookup and deserialization all run on the executor
            // thread. Results come back through notifySuccess or notifyFailure, so the listener's
            // sync flag decides the delivery thread.
            provider.getExecutor().execute(new CacheTask2(listener) {
                @Override
                public void execute() {
                    // 生成实际存储的 key
                    final String getKey = createKey(bizCode, key, useScope);
                    CacheLog.log(" cache get << ", "get core async", "getKey", getKey);

                    IAVFSCache fileCache = getFileCache(bizCode);
                    // 保证成功或失败只回调一次
                    AtomicInteger onFailure = new AtomicInteger(0);
                    // Both counters are created per run and only guard this run's notifications;
                    // each branch below returns after at most one notification.
                    AtomicInteger go = new AtomicInteger(0);
                    if (fileCache == null) {
                        CacheLog.log(" cache get << ", "get core", "file cache == null");
                        if (onFailure.compareAndSet(0, 1)) {
                            notifyFailure(listener, new RuntimeException("file cache null"));
                        }
                        return;
                    }

                    // json 方式存储
                    if (isJsonType(typeSpec)) {
                        CacheLog.log(" cache get << ", "get core async", "isJson", "yes");
                        // Same parsing as getCache, but failures go to the listener through
                        // checkModelWithCallback instead of a null return.
                        EModel<String> emodel = JSON.parseObject(String.valueOf((Object) fileCache.objectForKey(getKey)), EModel.class);
                        if (!checkModelWithCallback(emodel, " cache get << ", "get core async", listener, true)) {
                            return;
                        }

                        String jsonString = emodel.cacheString;
                        CacheLog.log(" cache get << ", "get core async", "jsonString", jsonString);

                        CACHE result;
                        // 处理基本类型
                        if (TypeUtils2.isBasicClass(typeSpec[0].valueType)) {
                            CacheLog.log(" cache get << ", "get core async", "isBasic", "yes", typeSpec[0].valueType.getName());
                            String className = typeSpec[0].valueType.getName();
                            if (TypeUtils2.isStringType(className)) {
                                result = (CACHE) jsonString;
                            } else if (TypeUtils2.isBooleanType(className) || TypeUtils2.isPrimitiveBooleanType(className)) {
                                result = (CACHE) TypeUtils2.parseBoolean(className, jsonString);
                            } else if (TypeUtils2.isCharacterType(className) || TypeUtils2.isPrimitiveCharType(className)) {
                                result = (CACHE) TypeUtils2.parseCharacter(className, jsonString);
                            } else if (TypeUtils2.isByteType(className) || TypeUtils2.isPrimitiveByteType(className)) {
                                result = (CACHE) TypeUtils2.parseByte(className, jsonString);
                            } else if (TypeUtils2.isShortType(className) || TypeUtils2.isPrimitiveShortType(className)) {
                                result = (CACHE) TypeUtils2.parseShort(className, jsonString);
                            } else if (TypeUtils2.isIntegerType(className) || TypeUtils2.isPrimitiveIntType(className)) {
                                result = (CACHE) TypeUtils2.parseInteger(className, jsonString);
                            } else if (TypeUtils2.isLongType(className) || TypeUtils2.isPrimitiveLongType(className)) {
                                result = (CACHE) TypeUtils2.parseLong(className, jsonString);
                            } else if (TypeUtils2.isFloatType(className) || TypeUtils2.isPrimitiveFloatType(className)) {
                                result = (CACHE) TypeUtils2.parseFloat(className, jsonString);
                            } else if (TypeUtils2.isDoubleType(className) || TypeUtils2.isPrimitiveDoubleType(className)) {
                                result = (CACHE) TypeUtils2.parseDouble(className, jsonString);
                            } else {
                                // 其它基本类型回调 null
                                result = null;
                            }
                        } else {
                            CacheLog.log(" cache get << ", "get core async", "isBasic", "no", typeSpec[0].valueType.getName());
                            result = JSON.parseObject(jsonString, typeSpec[0].valueType);
                        }
                        // A basic class matching no branch still reports success, with a null
                        // result, rather than failure.
                        if (go.compareAndSet(0, 1)) {
                            notifySuccess(listener, result);
                        }
                    }
                    // 非 json 方式存储
                    else {
                        // Unlike getCache, an expired object-mode entry is only reported as a
                        // failure here and is never deleted, whatever forceSync says.
                        EModel<CACHE> emodel = (EModel<CACHE>) fileCache.objectForKey(getKey);
                        if (!checkModelWithCallback(emodel, " cache get << ", "get core async", listener, false)) {
                            return;
                        }

                        if (emodel == null || emodel.cache == null) {
                            if (onFailure.compareAndSet(0, 1)) {
                                notifyFailure(listener, new RuntimeException("emodel cache == null"));
                            }
                            return;
                        }
                        if (go.compareAndSet(0, 1)) {
                            notifySuccess(listener, emodel.cache);
                        }
                        return;
                    }
                }
            });
        } else {
            CacheLog.log(" cache get << ", "get core async", "thread pool == null");
        }
    }

    /**
     * 放置缓存, 不做线程切换
     * @param bizCode 业务
     * @param key 主动的key
     * @param cache 待存储的缓存体
     * @param useScope 是否拼接 scope，即userId或自定义字段
     * @param typeSpec 存储的缓存类型
     */
    @SafeVarargs
    public final <CACHE> void putCache(@NonNull String bizCode,
                                       @NonNull String key,
                                       @NonNull CACHE cache,
                                       boolean useScope,
                                       @Nullable CacheSpec<CACHE>... typeSpec) {
        // Synchronous write on the calling thread. A blacklisted bizCode returns without writing
        // or signalling, and a missing file cache throws a RuntimeException, so callers must be
        // ready to catch it.
        CacheLog.log(" cache put >> ", "put core", "bizCode", bizCode, "  key", key, "  useUser", String.valueOf(useScope));
        if (me.ele.warlock.cache.config2.CacheConfig.isBlocked(bizCode)) {
            CacheLog.log(" cache put >> ", "put core", "hit blacklist");
            return;
        }
        boolean isJsonType = isJsonType(typeSpec);
        // Whether the value is stored as text or as an object is decided once here and used both
        // for the model layout and for what is written below. getCache must be called with a spec
        // of the same mode to read it back.
        Pair<String, EModel<CACHE>> pair = createKeyAndModel(bizCode, key, cache, useScope, isJsonType);
        String putKey = pair.first;
        EModel<CACHE> emodel = pair.second;
        CacheLog.log(" cache put >> ", "put core", "putKey", putKey);

        IAVFSCache fileCache = getFileCache(bizCode);
        if (fileCache == null) {
            CacheLog.log(" cache put >> ", "put core", "file cache == null");
            throw new RuntimeException("file cache null");
        } else {
            CacheLog.log(" cache put >> ", "put core", "file cache != null");
        }

        if (isJsonType) {
            CacheLog.log(" cache put >> ", "put core", "isJson", "yes");
            // JSON mode writes the whole EModel as fastjson text, the form getCache parses back
            // with JSON.parseObject; object mode hands the EModel itself to AVFS.
            fileCache.setObjectForKey(putKey, JSON.toJSONString(emodel));
        } else {
            CacheLog.log(" cache put >> ", "put core", "isJson", "no");
            fileCache.setObjectForKey(putKey, emodel);
        }
    }

    /**
     * 异步放置缓存
     */
    @SafeVarargs
    public final <CACHE> void putCacheAsync(@NonNull final String bizCode,
                                            @NonNull final String key,
                                            @NonNull final CACHE cache,
                                            boolean useScope,
                                            @NonNull final ResultCallback<CACHE> resultCallback,
                                            @Nullable final CacheSpec<CACHE>... typeSpec) {
        // Unlike getCacheAsync, the blacklist is checked before the executor, so a blacklisted
        // call gets its failure callback even when no executor is registered.
        CacheLog.log(" cache put >> ", "put core async", "bizCode", bizCode, "  key", key, "  useUser", String.valueOf(useScope));
        if (me.ele.warlock.cache.config2.CacheConfig.isBlocked(bizCode)) {
            CacheLog.log(" cache put >> ", "put core async", "hit blacklist");
            notifyFailure(resultCallback, new RuntimeException("hit blacklist, bizCode = " + bizCode));
            return;
        }
        final CacheExecutor provider = CacheRegistry.getExecutorProvider();
        if (provider != null && provider.getExecutor() != null) {
            // Everything from key building to the write runs on the executor; the success callback
            // carries the original value passed in, not the stored model or text.
            provider.getExecutor().execute(new CacheTask2(resultCallback) {
                @Override
                public void execute() {
                    boolean isJsonType = isJsonType(typeSpec);
                    Pair<String, EModel<CACHE>> pair = createKeyAndModel(bizCode, key, cache, useScope, isJsonType);
                    String putKey = pair.first;
                    EModel<CACHE> emodel = pair.second;
                    CacheLog.log(" cache put >> ", "put core async", "putKey", putKey);

                    IAVFSCache fileCache = getFileCache(bizCode);
                    if (fileCache == null) {
                        // With no file cache the run only logs, so resultCallback receives neither
                        // success nor failure in that case.
                        CacheLog.log(" cache put >> ", "put core async", "file cache == null");
                    } else {
                        if (isJsonType) {
                            CacheLog.log(" cache put >> ", "put core", "isJson", "yes");
                            String jsonString = JSON.toJSONString(emodel);
                            CacheLog.log(" cache put >> ", "put core", "jsonString", jsonString);
                            fileCache.setObjectForKey(putKey, jsonString);
                            notifySuccess(resultCallback, cache);
                        } else {
                            CacheLog.log(" cache put >> ", "put core", "isJson", "no");
                            fileCache.setObjectForKey(putKey, emodel);
                            notifySuccess(resultCallback, cache);
                        }

                    }
                }
            });
        } else {
            CacheLog.log(" cache put >> ", "put core async", "thread pool == null");
        }
    }

    /**
     * 移除key
     */
    public void removeKey(@NonNull String bizCode, @NonNull String key, boolean hasScope) {
        // The key is rebuilt with the current version, user and flags. hasScope must therefore
        // match the useScope used when writing, and an entry written under an older version or for
        // another user is not removed.
        IAVFSCache fileCache = getFileCache(bizCode);
        String ekey = createKey(bizCode, key, hasScope);
        if (fileCache != null) {
            fileCache.removeObjectForKey(ekey);
        }
    }

    /**
     * 移除业务下所有的缓存
     */
    public void removeAllKeys(@NonNull String bizCode) {
        IAVFSCache fileCache = getFileCache(bizCode);
        if (fileCache != null) {
            // Clears the whole file cache of the module, across all users and versions, without
            // building any key.
            fileCache.removeAllObject();
        }
    }

    /**
     * 清除业务下缓存时间不晚于 expiredTime 的缓存
     */
    public void clearExpiredKeys(@NonNull String bizCode, long expiredTime) {
        // expiredTime is a point in time compared with each entry's write time, not a lifetime.
        // Example: a cutoff of 5000 removes entries written at 4000 and 5000 and keeps one written
        // at 6000, whatever their own expireTime.
        IAVFSCache fileCache = getFileCache(bizCode);
        if (fileCache == null) {
            return;
        }

        for (String key : fileCache.keySet()) {
            // Entries are read and removed through the overloads that take storageFlags, with null
            // for the other arguments.
            EModel emodel = fileCache.objectForKey(key, null, null, storageFlags);
            // Entries that read back as null are skipped and stay in storage.
            if (emodel != null && emodel.cacheTime <= expiredTime) {
                boolean result = fileCache.removeObjectForKey(key, null, storageFlags);
                CacheLog.log(" cache delete => ", "delete core sync", "file key:" + key + " success: " + result);
            }
        }
    }

    /**
     * 异步清除过期的缓存
     */
    public void clearExpiredAsync(@NonNull final String bizCode, final long expiredTime) {
        // Runs clearExpiredKeys on the executor with no callback; when no executor is registered
        // nothing happens.
        final CacheExecutor provider = CacheRegistry.getExecutorProvider();
        if (provider != null && provider.getExecutor() != null) {
            provider.getExecutor().execute(new CacheTask2(null) {
                @Override
                public void execute() {
                    clearExpiredKeys(bizCode, expiredTime);
                }
            });
        }
    }

    // 以下异步版本

    public void removeKeyAsync(@NonNull final String bizCode,
                               @NonNull final String key,
                               final boolean hasScope,
                               @NonNull final BooleanCallback callback) {
        // Same key rule as removeKey. The success callback carries the boolean returned by
        // removeObjectForKey, while a missing file cache is reported as failure. With no executor
        // registered nothing runs and no callback arrives.
        final CacheExecutor provider = CacheRegistry.getExecutorProvider();
        if (provider != null && provider.getExecutor() != null) {
            provider.getExecutor().execute(new CacheTask2(callback) {
                @Override
                public void execute() {
                    IAVFSCache fileCache = getFileCache(bizCode);
                    String ekey = createKey(bizCode, key, hasScope);
                    if (fileCache != null) {
                        boolean result = fileCache.removeObjectForKey(ekey);
                        notifySuccess(callback, result);
                    } else {
                        notifyFailure(callback, new RuntimeException("file cache null"));
                    }
                }
            });
        }
    }

    /**
     * Runs the removeAllKeys steps on the executor and reports the boolean from removeAllObject
     * through notifySuccess, or a failure when the module has no file cache. Without an executor
     * the callback never fires.
     */
    public void removeAllKeysAsync(@NonNull final String bizCode,
                                   @NonNull final BooleanCallback callback) {
        final CacheExecutor provider = CacheRegistry.getExecutorProvider();
        if (provider != null && provider.getExecutor() != null) {
            provider.getExecutor().execute(new CacheTask2(callback) {
                @Override
                public void execute() {
                    IAVFSCache fileCache = getFileCache(bizCode);
                    if (fileCache != null) {
                        boolean result = fileCache.removeAllObject();
                        notifySuccess(callback, result);
                    } else {
                        notifyFailure(callback, new RuntimeException("file cache null"));
                    }
                }
            });
        }
    }
}
