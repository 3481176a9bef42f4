package me.ele.taobao.flash.sale.expression;

import androidx.annotation.Nullable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.taobao.flash.sale.log.Logger2;

/**
 * 扩展表达式引擎管理器
 * 
 * - 支持自定义变量提供者和函数提供者
 * - 支持多配置缓存，避免重复解析
 * 
 * 使用方式：
 * 1. 基础使用（使用默认provider）：
 *    ScheduleManager manager = ScheduleManager.createInstance();
 * 
 * 2. 自定义provider：
 *    ScheduleManager manager = ScheduleManager.createWith(variables, functions);
 * 
 * 3. 解析ETSchedule配置：
 *    Map<String, Object> config = manager.parseConfig(jsonString);
 *    // 或指定配置ID
 *    Map<String, Object> config = manager.parseConfig("config1", jsonString);
 * 
 * 4. 获取接口配置：
 *    InterfaceConfig interfaceConfig = manager.getInterfaceConfig("UserAPI");
 *    // 或指定配置ID
 *    InterfaceConfig interfaceConfig = manager.getInterfaceConfig("config1", "UserAPI");
 * 
 * 5. 多配置管理：
 *    Set<String> configIds = manager.getCachedConfigIds();
 *    manager.clearConfig("config1");
 *    manager.clearAllConfigs();
 */
public class ScheduleManager {

    // 单例实例
    private static volatile ScheduleManager instance;
    /**
     * Used both as the Logger2 tag and inside each message prefix, so every message from this
     * class reads "ETSchedule_ETScheduleManager: ...".
     */
    private static final String logTag = "ETScheduleManager";
    
    // 默认配置ID
    private static final String defaultConfigId = "default";
    
    // 变量提供者
    private final VariableProvider variableStore;
    
    // 函数提供者
    private final FunctionProvider functionRegistry;
    
    // 表达式缓存
    private final ExpressionEngine expressionCache;
    
    // ETSchedule配置解析器
    private final ETConfigParser expressionEngine;
    
    // 配置缓存管理（id -> 解析后的配置）
    private final Map<String, Map<String, Object>> configCache;
    
    // 配置JSON缓存（id -> JSON字符串）
    private final Map<String, String> configJsonCache;
    
    // 当前使用的配置ID
    private String currentConfigId = defaultConfigId;
    
    public boolean enabled = false;
    
    public volatile boolean initialized = false;

    /**
     * 私有构造函数，使用默认的provider
     */
    private ScheduleManager() {
        // Default providers are anonymous instances with empty bodies, so they behave exactly as
        // the base VariableProvider and FunctionProvider types define; both getInstance and
        // createInstance come through here.
        this(new VariableProvider() {
        }, new FunctionProvider() {
        });
    }

    /**
     * 私有构造函数（自定义provider）
     * 
     * @param variables 变量提供者
     * @param functions 函数提供者
     */
    private ScheduleManager(VariableProvider variables, FunctionProvider functions) {
        this.variableStore = variables;
        this.functionRegistry = functions;
        // One ExpressionEngine is built over the two providers, and every clearCache call in this
        // class goes to this same object.
        this.expressionCache = new ExpressionEngine(variables, functions);
        // The parser is handed that engine, and every parse, validity check and interface lookup
        // below goes through this one parser.
        this.expressionEngine = new ETConfigParser(expressionCache);
        // Both caches are keyed by config id; ConcurrentHashMap rejects null keys, which is why
        // every method turns a null or blank id into "default" before touching them.
        this.configCache = new ConcurrentHashMap<>();
        this.configJsonCache = new ConcurrentHashMap<>();
    }

    /**
     * 获取单例实例（使用默认provider）
     *
     * @return 表达式引擎实例
     */
    public static ScheduleManager getInstance() {
        // Double-checked locking: the unsynchronized first check skips the lock once the instance
        // exists, the second check inside the lock stops two threads that both saw null from
        // building two instances, and the volatile field makes the fully constructed object
        // visible to other threads.
        if (instance == null) {
            synchronized (ScheduleManager.class) {
                if (instance == null) {
                    instance = new ScheduleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 创建表达式引擎实例（使用默认provider）
     * 每次调用都创建新的实例，适合需要独立状态的场景
     *
     * @return 表达式引擎实例
     */
    public static ScheduleManager createInstance() {
        // Unlike getInstance, each call returns a fresh manager with its own providers, engine and
        // caches, so configs and variables set on one are not seen by another or by the singleton.
        return new ScheduleManager();
    }

    /**
     * 创建表达式引擎实例（自定义provider）
     *
     * @param variables  变量提供者
     * @param functions  函数提供者
     * @return 表达式引擎实例
     */
    public static ScheduleManager createWith(VariableProvider variables, FunctionProvider functions) {
        // The given providers are held by reference, so getVariableStore and getFunctionRegistry
        // later return these same objects.
        return new ScheduleManager(variables, functions);
    }

    /**
     * 解析ETSchedule配置（使用默认配置ID）
     * 支持多配置缓存，相同配置ID的第二次解析直接返回缓存结果
     * 表达式值的缓存由ExpressionEngine内部管理
     * 
     * @param jsonString ETSchedule配置的JSON字符串，可为null或空字符串
     * @return 解析后的配置，解析失败返回空的Map
     */
    public Map<String, Object> parseConfig(String jsonString) {
        // Always targets the "default" id, not currentConfigId, so after parsing under another id
        // this overload still reads and writes the default slot.
        return parseConfig(defaultConfigId, jsonString);
    }

    /**
     * 解析ETSchedule配置（指定配置ID）
     * 支持多配置缓存，相同配置ID和JSON的第二次解析直接返回缓存结果
     * 表达式值的缓存由ExpressionEngine内部管理
     * 如果需要重新解析，请先调用 clearConfig(configId) 清除缓存
     * 
     * @param configId   配置ID，null或空字符串使用默认ID
     * @param jsonString ETSchedule配置的JSON字符串，可为null或空字符串
     * @return 解析后的配置，解析失败返回空的Map
     */
    public Map<String, Object> parseConfig(String configId, String jsonString) {
        // 处理默认配置ID
        if (configId == null || configId.trim().isEmpty()) {
            // Null, empty and whitespace-only ids all map to "default", and the same rule is
            // repeated in every id-taking method; a non-blank id is used untrimmed, so " a" and
            // "a" are different slots.
            configId = defaultConfigId;
        }
        
        // A blank JSON returns a new empty map without touching either cache or currentConfigId,
        // so an earlier config under this id stays usable.
        if (jsonString == null || jsonString.trim().isEmpty()) {
            Logger2.log(logTag, "[ERROR] ETSchedule_" + logTag + ": Empty config provided for configId: " + configId);
            return new HashMap<>();
        }

        // Any exception from the parser or the validity check ends in the catch below, which
        // returns an empty map instead of propagating.
        try {
            // 检查配置缓存（只缓存配置，表达式值缓存由ExpressionEngine管理）
            String lastJson = configJsonCache.get(configId);
            // A hit needs both the exact same JSON text as the last accepted parse for this id and
            // a parsed entry; any difference, even whitespace, parses again. For example,
            // parseConfig("a", json) called twice skips the parser the second time, while
            // parseConfig("a", json + " ") parses again.
            if (jsonString.equals(lastJson) && configCache.containsKey(configId)) {
                Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Using cached config for configId: " + configId);
                // Cache hits return a shallow copy, so callers can add or remove top-level keys
                // without changing the cached entry, but nested maps are still shared with it. A
                // hit returns before currentConfigId is set, so it does not change which id the
                // no-id overloads use.
                return new HashMap<>(configCache.get(configId));
            }
            
            // 解析新配置
            Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Parsing new config for configId: " + configId);
            // The expression cache is not cleared before a new parse here; only forceParseConfig,
            // reparseConfig, the variable setters and the evict and clear methods do that.
            Map<String, Object> config = expressionEngine.parseConfig(jsonString);
            
            // 验证配置有效性
            if (expressionEngine.isValid(config)) {
                // 缓存配置
                configCache.put(configId, config);
                // Parsed form and source text are stored for the id only after isValid accepts the
                // result, keeping the two caches in step.
                configJsonCache.put(configId, jsonString);
                // From here on getInterfaceConfig(String), reparseCurrentConfig, getConfigJson()
                // and getConfigString() resolve against this id.
                currentConfigId = configId;
                Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag
                        + ": Config parsed and cached successfully for configId: " + configId);
            } else {
                // An invalid config is still returned to the caller but is not cached; any earlier
                // accepted entry for this id stays in place, so getInterfaceConfig keeps using
                // that older config.
                Logger2.log(logTag, "[ERROR] ETSchedule_" + logTag + ": Config validation failed for configId: " + configId);
            }
            
            // On a fresh parse this is the parser's own map, the same instance just stored in
            // configCache, unlike the copy returned on a cache hit.
            return config;
            
        } catch (Exception e) {
            Logger2.logError(logTag, "[ERROR] ETSchedule_" + logTag + ": Error parsing config for configId: " + configId, e);
            // The exception goes to logError and becomes an empty map, which callers cannot tell
            // apart from the blank-input result.
            return new HashMap<>();
        }
    }

    /**
     * 强制解析ETSchedule配置（使用默认配置ID）
     * 清除已有缓存后重新解析，确保获取最新配置
     * 
     * @param jsonString ETSchedule配置的JSON字符串，可为null或空字符串
     * @return 解析后的配置，解析失败返回空的Map
     */
    public Map<String, Object> forceParseConfig(String jsonString) {
        // Like parseConfig(String), this always uses the "default" id.
        return forceParseConfig(defaultConfigId, jsonString);
    }

    /**
     * 强制解析ETSchedule配置（指定配置ID）
     * 清除已有缓存后重新解析，确保获取最新配置
     * 
     * @param configId   配置ID，null或空字符串使用默认ID
     * @param jsonString ETSchedule配置的JSON字符串，可为null或空字符串
     * @return 解析后的配置，解析失败返回空的Map
     */
    public Map<String, Object> forceParseConfig(String configId, String jsonString) {
        // 处理默认配置ID
        if (configId == null || configId.trim().isEmpty()) {
            configId = defaultConfigId;
        }
        
        if (jsonString == null || jsonString.trim().isEmpty()) {
            Logger2.log(logTag, "[ERROR] ETSchedule_" + logTag + ": Empty config provided for configId: " + configId);
            return new HashMap<>();
        }

        try {
            // 强制清除缓存
            Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Force parsing config for configId: " + configId);
            // Eviction runs before parsing, so both cache entries for the id and the whole shared
            // expression cache are dropped even if the parse or validation below fails; in that
            // case the id is left with nothing cached, unlike parseConfig, which keeps the older
            // entry.
            evictConfig(configId);
            
            // 解析新配置
            Map<String, Object> config = expressionEngine.parseConfig(jsonString);
            
            // 验证配置有效性
            if (expressionEngine.isValid(config)) {
                // 缓存配置
                configCache.put(configId, config);
                // Same write rule as parseConfig: stored and made current only when isValid
                // accepts the result.
                configJsonCache.put(configId, jsonString);
                currentConfigId = configId;
                Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag
                        + ": Config force parsed and cached successfully for configId: " + configId);
            } else {
                Logger2.log(logTag, "[ERROR] ETSchedule_" + logTag + ": Config validation failed for configId: " + configId);
            }
            
            // As with a fresh parseConfig, the returned map is the instance stored in the cache.
            return config;
            
        } catch (Exception e) {
            Logger2.logError(logTag, "[ERROR] ETSchedule_" + logTag + ": Error force parsing config for configId: "
                    + configId, e);
            return new HashMap<>();
        }
    }

    /**
     * 重新解析当前配置
     * 使用最后一次调用的配置ID进行重新解析
     * 
     * @return 重新解析后的配置，失败返回空的Map
     */
    public Map<String, Object> reparseCurrentConfig() {
        // currentConfigId starts as "default" and is changed by parses that pass validation, by
        // reparses and by clearAllConfigs, so this reparses whichever id those calls touched last.
        return reparseConfig(currentConfigId);
    }

    /**
     * 重新解析指定配置
     * 使用指定配置ID进行重新解析
     * 
     * @param configId 配置ID
     * @return 重新解析后的配置，失败返回空的Map
     */
    public Map<String, Object> reparseConfig(String configId) {
        // 处理默认配置ID
        if (configId == null || configId.trim().isEmpty()) {
            configId = defaultConfigId;
        }
        
        // 获取缓存的JSON字符串
        String cachedJson = configJsonCache.get(configId);
        // Reparsing works only from JSON stored by an earlier accepted parse; an id never parsed,
        // or one removed by clearConfig or by a forceParseConfig whose parse failed, yields an
        // empty map.
        if (cachedJson == null) {
            Logger2.log(logTag, "[WARN] ETSchedule_" + logTag + ": No cached JSON to reparse for configId: " + configId);
            return new HashMap<>();
        }
        
        try {
            Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Reparsing cached config for configId: " + configId);
            
            // 清除表达式缓存（但保留配置解析器实例）
            if (expressionCache != null) {
                // The shared expression cache is cleared before the same JSON is parsed again;
                // because all ids share one engine, this affects every cached config, not just
                // this one.
                expressionCache.clearCache();
            }
            
            // 重新解析
            Map<String, Object> config = expressionEngine.parseConfig(cachedJson);
            
            // 更新配置缓存
            configCache.put(configId, config);
            // Unlike parseConfig, the new result replaces the cached entry without an isValid
            // check, and the stored JSON stays as it is because it is the same text.
            currentConfigId = configId;
            
            Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Config reparsed successfully for configId: " + configId);
            return config;
            
        } catch (Exception e) {
            Logger2.logError(logTag, "[ERROR] ETSchedule_" + logTag + ": Error reparsing config for configId: "
                    + configId, e);
            // 如果重新解析失败，返回之前的缓存配置
            Map<String, Object> previousCache = configCache.get(configId);
            // configCache is written only after the parser returns, so when the parser throws, the
            // previous entry is still there and a shallow copy of it is returned; with no entry,
            // an empty map comes back.
            return previousCache != null ? new HashMap<>(previousCache) : new HashMap<>();
        }
    }

    /**
     * 获取接口配置信息（使用当前配置ID）
     * 
     * @param interfaceName 接口名称
     * @return 接口配置对象，如果接口不存在返回空的配置对象
     */
    public InterfaceConfig getInterfaceConfig(String interfaceName) {
        // Resolves against currentConfigId, so the result depends on which id was parsed or
        // reparsed last, not on the "default" slot.
        return getInterfaceConfig(currentConfigId, interfaceName);
    }

    /**
     * 获取接口配置信息（指定配置ID）
     * 
     * @param configId     配置ID
     * @param interfaceName 接口名称
     * @return 接口配置对象，如果接口不存在返回空的配置对象
     */
    public InterfaceConfig getInterfaceConfig(String configId, String interfaceName) {
        // 处理默认配置ID
        if (configId == null || configId.trim().isEmpty()) {
            configId = defaultConfigId;
        }
        
        // 获取配置
        Map<String, Object> config = configCache.get(configId);
        // Lookups never parse: an id with no cached config gets an empty InterfaceConfig whose
        // name is "", whose maps are empty and whose isEnabled is true, because the no-argument
        // constructor passes true.
        if (config == null) {
            Logger2.log(logTag, "[ERROR] ETSchedule_" + logTag + ": No config available for configId: " + configId
                    + ", please parse config first");
            return new InterfaceConfig();
        }
        
        // getPreRequest picks the named interface's section out of the cached config; headers,
        // params and the enable section are then read from that section, and the section itself
        // becomes the extras of the returned object.
        try {
            // 获取接口配置
            Map<String, Object> interfaceConfig = expressionEngine.getPreRequest(config, interfaceName);
            
            // 提取各部分配置
            Map<String, Object> headers = expressionEngine.getHeaders(interfaceConfig);
            Map<String, Object> params = expressionEngine.getParams(interfaceConfig);
            Map<String, Object> enableConfig = expressionEngine.getEnable(interfaceConfig);
            
            // 评估enable条件
            boolean isEnabled = expressionEngine.isEnabled(enableConfig);
            // Two views of the same enable section are taken: isEnabled gives the overall flag
            // stored as InterfaceConfig.enabled, and evaluateConditions gives per-condition
            // results that getPassedConditionCount and describeEnableConditions count.
            Map<String, Boolean> enableConditions = expressionEngine.evaluateConditions(enableConfig);
            
            // The maps go to the constructor by reference; InterfaceConfig's bulk getters copy
            // them, but getHeader, getParam and the other single-key lookups read them directly.
            return new InterfaceConfig(interfaceName, headers, params, enableConfig, isEnabled, enableConditions, interfaceConfig);
            
        } catch (Exception e) {
            Logger2.logError(logTag, "[ERROR] ETSchedule_" + logTag + ": Error getting interface config: " + interfaceName
                    + " for configId: " + configId, e);
            // Any exception while extracting or evaluating returns the same empty InterfaceConfig
            // as the missing-config case, so callers see isEnabled true after an error.
            return new InterfaceConfig();
        }
    }
    
    /**
     * 获取所有缓存的配置ID
     * 
     * @return 配置ID集合
     */
    public Set<String> getCachedConfigIds() {
        // Returns a snapshot copy of the ids, so later parses or evictions do not change a set
        // already handed out, and removing from it evicts nothing.
        return new HashSet<>(configCache.keySet());
    }

    /**
     * 清除指定配置的缓存
     * 清除后该配置需要重新解析
     * 
     * @param configId 配置ID
     */
    public void clearConfig(String configId) {
        // currentConfigId is not reset here, so after clearing the current id the no-id overloads
        // find nothing until it is parsed again.
        evictConfig(configId);
        // The log shows the id as passed in, while eviction uses the normalized id, so clearing
        // null removes the "default" slot but logs null.
        Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Config cleared for configId: " + configId);
    }
    
    /**
     * 清除指定配置的缓存（内部方法）
     * 
     * @param configId 配置ID
     */
    private void evictConfig(String configId) {
        // 处理默认配置ID
        if (configId == null || configId.trim().isEmpty()) {
            configId = defaultConfigId;
        }
        
        // Removing from both maps keeps the rule that an id has either a parsed config and its
        // source JSON or neither, which reparseConfig depends on to find text to parse.
        configCache.remove(configId);
        configJsonCache.remove(configId);
        
        // 清除表达式引擎中的缓存（避免数据不一致）
        if (expressionCache != null) {
            // The expression cache is shared by all ids, so evicting one id also clears values
            // held for every other cached config.
            expressionCache.clearCache();
        }
    }
    
    /**
     * 清除所有配置的缓存
     * 清除后所有配置需要重新解析
     */
    public void clearAllConfigs() {
        configCache.clear();
        configJsonCache.clear();
        // currentConfigId returns to "default", so the no-id overloads target the default slot
        // again.
        currentConfigId = defaultConfigId;
        
        // 清除表达式引擎中的缓存（避免数据不一致）
        if (expressionCache != null) {
            expressionCache.clearCache();
        }
        
        Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": All configs cleared");
    }

    /**
     * 检查变量是否存在
     * 
     * @param key 变量名
     * @return 是否存在
     */
    public boolean hasVariable(String key) {
        // Without a provider the answer is false; with one, the provider's result is returned and
        // logged at debug level on every call.
        if (variableStore != null) {
            boolean result = variableStore.hasVariable(key);
            Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Variable has: " + key + " = " + result);
            return result;
        }
        return false;
    }

    /**
     * 设置变量
     * 同步刷新表达式缓存，确保依赖变量的表达式能重新求值
     * 
     * @param key   变量名
     * @param value 变量值
     */
    public void setVariable(String key, Object value) {
        if (variableStore != null) {
            // The value goes to the provider before clearCache, and clearCache runs on every call
            // whether or not the value actually changed.
            variableStore.setVariable(key, value);
            Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Variable set: " + key + " = " + value);
            // 清除表达式缓存，强制重新计算依赖该变量的表达式
            if (expressionCache != null) {
                expressionCache.clearCache();
                Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Expression cache cleared due to variable update");
            }
        }
    }

    /**
     * 获取变量
     * 
     * @param key 变量名
     * @return 变量值
     */
    public Object getVariable(String key) {
        if (variableStore != null) {
            // Without a provider this is null; otherwise the provider's answer is returned as is.
            return variableStore.getVariable(key);
        }
        return null;
    }

    /**
     * 移除变量
     * 同步刷新表达式缓存，确保依赖该变量的表达式返回默认值
     * 
     * @param key 变量名
     */
    public void removeVariable(String key) {
        if (variableStore != null) {
            variableStore.removeVariable(key);
            Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Variable removed: " + key);
            // 清除表达式缓存，强制重新计算依赖该变量的表达式
            if (expressionCache != null) {
                // Mirrors setVariable: removal goes to the provider first, then the shared
                // expression cache is cleared.
                expressionCache.clearCache();
                Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Expression cache cleared due to variable removal");
            }
        }
    }

    /**
     * 设置变量映射
     * 同步刷新表达式缓存，确保依赖变量的表达式能重新求值
     *
     * @param variables 变量映射
     */
    public void setVariables(Map<String, Object> variables) {
        // A null or empty map returns before anything is cleared, so an empty batch leaves the
        // expression cache intact.
        if (variables == null || variables.isEmpty()) {
            return;
        }

        // Values are set one by one in the map's iteration order, and the cache is cleared once
        // after the loop instead of once per entry as repeated setVariable calls would.
        for (Map.Entry<String, Object> entry : variables.entrySet()) {
            if (variableStore != null) {
                variableStore.setVariable(entry.getKey(), entry.getValue());
                Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Variable set: " + entry.getKey() + " = "
                        + entry.getValue());
            }
        }
        
        // 批量更新后清除表达式缓存
        if (expressionCache != null) {
            // This clear runs even when no provider is set, in which case nothing was stored.
            expressionCache.clearCache();
            Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Expression cache cleared due to batch variable update");
        }
    }

    /**
     * 添加函数
     * 
     * @param name     函数名称
     * @param function 函数实现
     */
    public void addFunction(String name, Invocable function) {
        if (functionRegistry != null) {
            // Unlike the variable setters, registering or removing a function makes no clearCache
            // call.
            functionRegistry.register(name, function);
            Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Function added: " + name);
        }
    }

    /**
     * 移除函数
     * 
     * @param name 函数名称
     */
    public void removeFunction(String name) {
        if (functionRegistry != null) {
            functionRegistry.unregister(name);
            Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Function removed: " + name);
        }
    }

    /**
     * 调用函数
     * 
     * @param name 函数名称
     * @param args 函数参数
     * @return 函数执行结果
     */
    public Object callFunction(String name, Object... args) {
        if (functionRegistry != null) {
            // Arguments reach the registry as the varargs array; without a provider nothing is
            // invoked and null is returned.
            return functionRegistry.invoke(name, args);
        }
        return null;
    }

    /**
     * 获取指定配置ID的ETSchedule配置platform字段
     * @param configId 配置ID，为空则使用默认ID
     * @return platform 字段的String格式，若配置不存在返回空字符串
     */
    public String getConfigJson(String configId) {
        if (configId == null || configId.trim().isEmpty()) {
            configId = defaultConfigId;
        }
        Map<String, Object> config = configCache.get(configId);
        // Returns getPlatform's value for the cached config, or "" when the id has nothing cached,
        // so a missing config and an empty platform look the same.
        return config != null ? expressionEngine.getPlatform(config) : "";
    }
    
    /**
     *  获取ETSchedule 配置字段string
     * @return platform 字段的String格式
     */
    public String getConfigJson() {
        // Uses currentConfigId, as getDebugInfo does when it prints the platform line.
        return getConfigJson(currentConfigId);
    }

    /**
     * 获取指定配置ID的配置对象
     * @param configId 配置ID，为空则使用默认ID
     * @return 解析后的配置Map，若不存在返回null
     */
    public Map<String, Object> getConfig(String configId) {
        if (configId == null || configId.trim().isEmpty()) {
            configId = defaultConfigId;
        }
        // Unlike the parse methods' cache-hit path, this returns the cached map itself, not a
        // copy, or null when nothing is cached; changes a caller makes to it change what
        // getInterfaceConfig later reads.
        return configCache.get(configId);
    }

    /**
     * 获取指定配置ID的ETSchedule配置version字段
     * @param configId 配置ID，为空则使用默认ID
     * @return version 字段的String格式，若配置不存在返回空字符串
     */
    public String getConfigString(String configId) {
        if (configId == null || configId.trim().isEmpty()) {
            configId = defaultConfigId;
        }
        Map<String, Object> config = configCache.get(configId);
        if (config != null) {
            // Returns getVersion's value for the cached config; an id with nothing cached gives ""
            // instead.
            return expressionEngine.getVersion(config);
        }
        return "";
    }
    
    /**
     *  获取ETSchedule 配置字段string
     * @return version 字段的String格式
     */
    public String getConfigString() {
         // Follows currentConfigId, like the other no-id overloads.
         return getConfigString(currentConfigId);
    }

    /**
     * 清除所有缓存
     * 包括配置缓存和表达式缓存
     */
    public void clearAllCaches() {
        // 清除所有配置缓存
        clearAllConfigs();
        
        // 清除表达式缓存
        if (expressionCache != null) {
            // clearAllConfigs has already run clearCache, so after this method both config caches
            // are empty, currentConfigId is "default" and the engine cache has been cleared.
            expressionCache.clearCache();
        }
        Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": All cache cleared");
    }

    /**
     * 设置表达式缓存开关
     * 
     * @param enabled 是否启用
     */
    public void setExpressionCacheEnabled(boolean enabled) {
        if (expressionCache != null) {
            // Forwards the flag to the one ExpressionEngine shared by all config ids of this
            // manager.
            expressionCache.setCacheEnabled(enabled);
        }
    }

    /**
     * 设置表达式缓存详细日志开关
     * 
     * @param enabled 是否启用
     */
    public void setExpressionCacheVerbose(boolean enabled) {
        if (expressionCache != null) {
            // Forwards the flag to the engine's setStrictMatching.
            expressionCache.setStrictMatching(enabled);
        }
    }
    
    /**
     * 获取调试信息
     * 
     * @return 调试信息字符串
     */
    public String getDebugInfo() {
        // The platform and version lines below resolve through currentConfigId and show an empty
        // value when that id has nothing cached.
        StringBuilder sb = new StringBuilder();
        sb.append("ETScheduleManager Debug Info:\n");
        sb.append("Cached Config Count: ").append(configCache.size()).append("\n");
        sb.append("Cached Config IDs: ").append(getCachedConfigIds()).append("\n");
        sb.append("Last Used Config ID: ").append(currentConfigId).append("\n");
        sb.append("Platform (last used): ").append(getConfigJson()).append("\n");
        sb.append("Version (last used): ").append(getConfigString()).append("\n");
        
        // Provider details are appended only for providers that exist; the variable section is the
        // provider's own getDebugInfo text.
        if (variableStore != null) {
            sb.append("\n").append(variableStore.getDebugInfo());
        }
        if (functionRegistry != null) {
            sb.append("\nAvailable functions: ").append(functionRegistry.getFunctionNames()).append("\n");
        }
        
        return sb.toString();
    }

    /**
     * 获取变量提供者（用于高级自定义）
     * 
     * @return 变量提供者
     */
    public VariableProvider getVariableStore() {
        // Returns the live provider, not a copy; setting variables on it directly skips the
        // clearCache call that setVariable makes.
        return this.variableStore;
    }

    /**
     * 获取函数提供者（用于高级自定义）
     * 
     * @return 函数提供者
     */
    public FunctionProvider getFunctionRegistry() {
        // Returns the live registry that addFunction, removeFunction and callFunction work on.
        return this.functionRegistry;
    }

    /**
     * 获取表达式引擎（用于高级自定义）
     * 
     * @return 表达式引擎
     */
    public ExpressionEngine getExpressionCache() {
        // The engine returned here is the one the parser was built with and the one every
        // clearCache call in this class reaches.
        return this.expressionCache;
    }

    /**
     * 获取ETSchedule配置解析器（用于高级自定义）
     * 
     * @return ETSchedule配置解析器
     */
    public ETConfigParser getExpressionEngine() {
        // Returns the same parser instance used by every parse, validation and interface lookup
        // here.
        return this.expressionEngine;
    }

    /**
     * 从Map中提取headers配置，并统一将其转换为Map<String, String>结构
     * 
     * @param headers Map对象，可能包含headers配置或null
     * @return 统一的Map<String, String>结构，包含所有headers
     */
    public static Map<String, String> toHeaderMap(@Nullable Map<String, Object> headers) {
        // Null or empty input gives a new empty map. Each value goes through convertToString:
        // strings unchanged, boxed numbers and booleans as text, maps, lists and arrays as JSON
        // text. Example: {"id":7,"tags":["a"]} gives {"id":"7","tags":"[\"a\"]"}.
        if (headers == null || headers.isEmpty()) {
            return new HashMap<>();
        }
        
        Map<String, String> result = new HashMap<>(headers.size());
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Entries with a null key are skipped; a HashMap input can hold one.
            if (key == null) {
                Logger2.log(logTag, "[WARN] ETSchedule_" + logTag + ": Skipping null key in headers");
                continue;
            }
            try {
                String valueStr = convertToString(value);
                // A null value, from a null entry or a conversion that gave up, leaves the key out
                // of the result instead of mapping it to null or "null".
                if (valueStr != null) {
                    result.put(key, valueStr);
                    Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Header converted: " + key + " = " + valueStr);
                } else {
                    Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Skipping null value for header key: " + key);
                }
            } catch (Exception e) {
                Logger2.log(logTag, "[ERROR] ETSchedule_" + logTag + ": Error converting header value for key: " + key
                        + ", " + e.getMessage());
                // Fallback when conversion throws: the raw value's toString is stored instead, and
                // if that also throws the key is dropped.
                if (value != null) {
                    try {
                        result.put(key, value.toString());
                        Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Header fallback conversion: " + key
                                + " = " + value.toString());
                    } catch (Exception e2) {
                        Logger2.log(logTag, "[ERROR] ETSchedule_" + logTag
                                + ": Fallback conversion also failed for header key: " + key);
                    }
                }
            }
        }
        
        Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Headers conversion completed, result size: "
                + result.size());
        return result;
    }
    
    /**
     * 从Map中提取params配置，并统一将其转换为Map<String, String>结构
     * @param params Map对象，可能包含params配置或null
     * @return 统一的Map<String, String>结构，包含所有params
     */
    public static Map<String, String> toStringMap(@Nullable Map<String, Object> params) {
        // With keepPrimitives false every value convertParams stores is a String, from
        // convertToString or the toString fallback, which is what lets this raw cast to
        // Map<String, String> hold.
        return (Map<String, String>) (Map) convertParams(params, false);
    }

    /**
     * 将原始 Map 类型的参数按需转换为统一结构。
     *
     * @param params           原始参数
     * @param keepPrimitives   当为 true 时，保留基础类型（Boolean/数字类型）的原始对象；若为 false，则全部退化为字符串。
     * @return                 统一后的 Map 结构
     */
    public static Map<String, Object> convertParams(@Nullable Map<String, Object> params, boolean keepPrimitives) {
        // Null or empty input gives a new empty map; otherwise each non-null key gets a converted
        // value.
        if (params == null || params.isEmpty()) {
            return new HashMap<>();
        }

        Map<String, Object> parsedMap = new HashMap<>(params.size());
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key == null) {
                Logger2.log(logTag, "[WARN] ETSchedule_" + logTag + ": Skipping null key in params");
                continue;
            }
            try {
                Object target;
                // With keepPrimitives true, values accepted by isPrimitive keep their boxed type,
                // while strings, maps, lists, arrays, BigDecimal, Character and other objects
                // still become strings. Example: {"n":5,"m":{"a":1}} gives n as Integer 5 with
                // true and "5" with false, and m as {"a":1} in JSON text either way.
                if (keepPrimitives && isPrimitive(value)) {
                    target = value;
                } else {
                    target = convertToString(value);
                }
                if (target != null) {
                    parsedMap.put(key, target);
                    Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Param converted: " + key + " = " + target);
                } else {
                    Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Skipping null value for param key: " + key);
                }
            } catch (Exception e) {
                Logger2.log(logTag, "[ERROR] ETSchedule_" + logTag + ": Error converting param value for key: " + key
                        + ", " + e.getMessage());
                // Same fallback as toHeaderMap: raw toString on failure, key dropped if that fails
                // too.
                if (value != null) {
                    try {
                        parsedMap.put(key, value.toString());
                        Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Param fallback conversion: " + key
                                + " = " + value.toString());
                    } catch (Exception e2) {
                        Logger2.log(logTag, "[ERROR] ETSchedule_" + logTag
                                + ": Fallback conversion also failed for param key: " + key);
                    }
                }
            }
        }

        Logger2.log(logTag, "[DEBUG] ETSchedule_" + logTag + ": Params conversion completed, result size: "
                + parsedMap.size());
        return parsedMap;
    }
    
    /**
     * 将任意对象转换为String
     * 支持null值、基本类型、Map类型等
     * 
     * @param value 要转换的值
     * @return String表示，对于null值返回null
     */
    private static String convertToString(Object value) {
        // Delegates with an empty target type; a null input returns null, which both callers treat
        // as a key to leave out.
        return convertValue(value, "");
    }

    /**
     * 统一的值类型转换工具
     * 
     * @param sourceValue  原始值
     * @param targetType   目标类型标识（未使用）
     * @return 转换后的字符串
     */
    private static String convertValue(Object sourceValue, String targetType) {
        // Null returns null rather than "null", so callers can leave such entries out.
        if (sourceValue == null) {
            return null;
        }
        try {
            // Strings come back unquoted and unescaped and boxed booleans and numbers as their
            // toString, so a top-level scalar is plain text while maps, lists and arrays below
            // become JSON text.
            if (sourceValue instanceof String) {
                return (String) sourceValue;
            } else if (sourceValue instanceof Boolean || 
                       sourceValue instanceof Integer || 
                       sourceValue instanceof Long || 
                       sourceValue instanceof Float || 
                       sourceValue instanceof Double ||
                       sourceValue instanceof Short ||
                       sourceValue instanceof Byte) {
                return sourceValue.toString();
            } else if (sourceValue instanceof Map) {
                // Maps become JSON objects through the depth-based writer, in which map fields of
                // depth two or more are embedded as quoted JSON strings.
                return mapToJsonDeep((Map<?, ?>) sourceValue);
            } else if (sourceValue instanceof List) {
                // Lists keep scalar elements as JSON values but embed map and list elements as
                // quoted JSON strings; see listToJsonDeep.
                return listToJsonDeep((List<?>) sourceValue);
            } else if (sourceValue.getClass().isArray()) {
                // Arrays of any element type, primitive or object, go to arrayToJson.
                return arrayToJson(sourceValue);
            } else {
                // Any other object, including Character and Number types outside the list above,
                // falls back to toString.
                return sourceValue.toString();
            }
        } catch (Exception e) {
            System.out.println("[ERROR] ETSchedule_" + logTag + ": Error in convertObjectToString: " + e.getMessage());
            // On a conversion error the raw toString is tried, and null is returned if that throws
            // too; these messages go to System.out, not to Logger2.
            try {
                return sourceValue.toString();
            } catch (Exception ex) {
                System.out.println("[ERROR] ETSchedule_" + logTag + ": Even toString() failed: " + ex.getMessage());
                return null;
            }
        }
    }
    
    /**
     * 深度序列化Map：按嵌套深度由深到浅，将嵌套的Map字段转换为JSON字符串后再拼接
     */
    private static String mapToJsonDeep(Map<?, ?> map) {
        // Null or empty maps serialize as "{}".
        if (map == null || map.isEmpty()) {
            return "{}";
        }
        
        try {
            // 第一步：分析整个map的深度结构
            Map<String, Integer> fieldDepthMap = new HashMap<>();
            Map<String, Object> fieldValueMap = new HashMap<>();
            
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Keys become strings here, with a null key written as "null"; two keys with the
                // same string form share one entry, and the later one in iteration order wins.
                String key = entry.getKey() != null ? entry.getKey().toString() : "null";
                Object value = entry.getValue();
                
                // 计算字段的最大嵌套深度
                int maxDepth = maxNestingDepth(value);
                // Each field's depth is recorded before any value is rewritten: 0 for scalars,
                // null and arrays, 1 for an empty or flat map or list, and one more for each level
                // of map or list nesting inside.
                fieldDepthMap.put(key, maxDepth);
                fieldValueMap.put(key, value);
                
                System.out.println("[DEBUG] ETSchedule_" + logTag + ": Field '" + key + "' max depth: " + maxDepth);
            }
            
            // 第二步：找到整个map的最大深度
            int maxDepth = 0;
            for (Integer depth : fieldDepthMap.values()) {
                // The largest field depth bounds the loop below; if no field reaches depth 2 the
                // loop does not run and every value is written inline.
                maxDepth = Math.max(maxDepth, depth);
            }
            
            System.out.println("[DEBUG] ETSchedule_" + logTag + ": Map max depth: " + maxDepth + ", starting depth-based processing");
            
            // 第三步：从最大深度向下处理到深度2
            for (int currentDepth = maxDepth; currentDepth >= 2; currentDepth--) {
                // Walking levels from the largest down to 2 replaces each map field whose depth
                // equals the level being walked; since each field's depth is fixed, every map
                // field of depth two or more is replaced once, while depth-1 maps and all list
                // fields stay as they are.
                System.out.println("[DEBUG] ETSchedule_" + logTag + ": Processing depth level: " + currentDepth);
                
                // 处理当前深度的所有字段
                for (Map.Entry<String, Object> entry : fieldValueMap.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // fieldDepthMap holds an entry for every key in fieldValueMap, since both were
                    // filled in the same loop, so this unboxing always finds a value.
                    int depth = fieldDepthMap.get(key);
                    
                    // 只处理当前深度的嵌套Map字段
                    if (value instanceof Map && depth == currentDepth) {
                        System.out.println("[DEBUG] ETSchedule_" + logTag + ": Stringifying field '" + key + "' at depth " + currentDepth);
                        
                        // 将该字段的Map值转换为JSON字符串
                        String jsonValue = mapToJsonDeep((Map<?, ?>) value);
                        // Replacing the value of an existing key is not a structural change to a
                        // HashMap, so this put does not disturb iteration over entrySet. The
                        // stored JSON text is later quoted by valueToJson: {"a":{"b":{"c":1}}} has
                        // field a at depth 2 and becomes {"a":"{\"b\":{\"c\":1}}"}, while
                        // {"a":{"b":1}} stays {"a":{"b":1}}.
                        fieldValueMap.put(key, jsonValue); // 保持为String类型
                        
                        // 更新深度信息，因为该字段已经被stringify了
                        fieldDepthMap.put(key, 0);
                    }
                }
            }
            
            // 第四步：拼接为JSON字符串
            return mapToJson(fieldValueMap);
            
        } catch (Exception e) {
            // If anything above throws, the map is written again by mapToJsonSimple, which
            // serializes this level's fields inline without the depth step.
            System.out.println("[ERROR] ETSchedule_" + logTag + ": Error in depth-based map conversion: " + e.getMessage());
            // 异常时使用最简单的兜底实现
            return mapToJsonSimple(map);
        }
    }
    
    /**
     * 深度序列化List：数字不转换，只处理对象类型，对象类型按原顺序插入JSON
     */
    private static String listToJsonDeep(List<?> list) {
        // Null or empty lists give "[]".
        if (list == null || list.isEmpty()) {
            return "[]";
        }
        
        try {
            // 第一步：处理每个元素
            List<Object> processedElements = new ArrayList<>();
            
            // The output list is filled in the input's iteration order, so element order is kept.
            for (Object item : list) {
                if (item instanceof Map) {
                    // Map元素：先深度算法stringify其中的Map字段，再转换为JSON
                    String jsonItem = mapToJsonDeep((Map<?, ?>) item);
                    // Map elements become JSON text here and listToJson then quotes that text as a
                    // string, so [{"a":1}] serializes as ["{\"a\":1}"].
                    processedElements.add(jsonItem); // 保持为String类型
                } else if (item instanceof List) {
                    // List元素：递归处理嵌套List
                    String jsonItem = listToJsonDeep((List<?>) item);
                    // Nested lists are treated the same way, so [[1,2]] becomes ["[1,2]"];
                    // strings, numbers, null and arrays are kept and written normally by
                    // valueToJson.
                    processedElements.add(jsonItem); // 保持为String类型
                } else {
                    // 基本类型：直接添加，不转换
                    processedElements.add(item);
                }
            }
            
            // 第二步：按原顺序拼接JSON字符串
            return listToJson(processedElements);
            
        } catch (Exception e) {
            // The fallback listToJsonSimple writes map and list elements inline instead of as
            // quoted strings.
            System.out.println("[ERROR] ETSchedule_" + logTag + ": Error in depth-based list conversion: " + e.getMessage());
            // 异常时使用最简单的兜底实现
            return listToJsonSimple(list);
        }
    }
    
    /**
     * 计算对象的最大嵌套深度
     */
    private static int maxNestingDepth(Object obj) {
        // Null counts as depth 0, like any scalar, string or array.
        if (obj == null) {
            return 0; 
        }
        
        if (obj instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) obj;
            if (map.isEmpty()) {
                // An empty map counts as one level, so an empty map field has depth 1 and
                // mapToJsonDeep writes it inline as {}.
                return 1; 
            }
            int maxDepth = 0;
            for (Object value : map.values()) {
                maxDepth = Math.max(maxDepth, maxNestingDepth(value));
            }
            // Example: {"y":2} is 1, [1,{"y":2}] is 2, and {"x":[1,{"y":2}]} is 3.
            return maxDepth + 1; // +1 因为当前这一层也是深度
        }
        
        if (obj instanceof List) {
            List<?> list = (List<?>) obj;
            if (list.isEmpty()) {
                return 1; // 空List 自身的深度是1
            }
            int maxDepth = 0;
            for (Object item : list) {
                maxDepth = Math.max(maxDepth, maxNestingDepth(item));
            }
            return maxDepth + 1; // +1 因为当前这一层也是深度
        }
        
        // 其他类型深度为0
        return 0;
    }
    
    /**
     * 按原顺序拼接普通Map的JSON字符串
     */
    private static String mapToJson(Map<String, Object> fields) {
        // Keys are escaped and quoted, and each value goes through valueToJson, so String values,
        // including JSON text stored by the depth step, come out quoted and escaped.
        if (fields == null || fields.isEmpty()) {
            return "{}";
        }
        
        StringBuilder json = new StringBuilder("{");
        boolean first = true;
        
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            if (!first) {
                json.append(",");
            }
            
            String key = entry.getKey();
            Object value = entry.getValue();
            
            // 拼接key
            json.append("\"").append(escapeJsonString(key != null ? key : "null")).append("\":");
            
            // 拼接value
            json.append(valueToJson(value));
            
            first = false;
        }
        
        json.append("}");
        return json.toString();
    }
    
    /**
     * 按原顺序拼接List的JSON字符串
     */
    private static String listToJson(List<Object> elements) {
        // Elements pass through valueToJson in list order, separated by commas with no spaces.
        if (elements == null || elements.isEmpty()) {
            return "[]";
        }
        
        StringBuilder json = new StringBuilder("[");
        boolean first = true;
        
        for (Object element : elements) {
            if (!first) {
                json.append(",");
            }
            
            // 拼接元素值
            json.append(valueToJson(element));
            
            first = false;
        }
        
        json.append("]");
        return json.toString();
    }
    
    /**
     * 将值转换为JSON字符串表示
     */
    private static String valueToJson(Object value) {
        // Null becomes the literal null, strings are escaped and quoted, booleans and any Number
        // subclass are written through toString, maps and lists recurse into the depth-based
        // writers, arrays go to arrayToJson, and any other object is written as its quoted
        // toString.
        if (value == null) {
            return "null";
        } else if (value instanceof String) {
            // String类型用双引号包围
            return "\"" + escapeJsonString((String) value) + "\"";
        } else if (value instanceof Boolean || value instanceof Number) {
            return value.toString();
        } else if (value instanceof Map) {
            // 嵌套Map，使用深度算法递归处理
            return mapToJsonDeep((Map<?, ?>) value);
        } else if (value instanceof List) {
            // 嵌套List，使用深度算法递归处理
            return listToJsonDeep((List<?>) value);
        } else if (value.getClass().isArray()) {
            // 数组类型
            return arrayToJson(value);
        } else {
            // 其他类型，转换为String
            return "\"" + escapeJsonString(value.toString()) + "\"";
        }
    }
    
    /**
     * 简单的Map转JSON（用作兜底方案）
     */
    private static String mapToJsonSimple(Map<?, ?> map) {
        // Fallback map writer: keys are handled as in mapToJsonDeep, but each field value goes
        // straight to valueToJsonSimple without the depth step at this level.
        if (map == null || map.isEmpty()) {
            return "{}";
        }
        
        StringBuilder json = new StringBuilder("{");
        boolean first = true;
        
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (!first) {
                json.append(",");
            }
            
            String key = entry.getKey() != null ? entry.getKey().toString() : "null";
            Object value = entry.getValue();
            
            json.append("\"").append(escapeJsonString(key)).append("\":");
            json.append(valueToJsonSimple(value));
            
            first = false;
        }
        
        json.append("}");
        return json.toString();
    }
    
    /**
     * 简单的List转JSON（用作兜底方案）
     */
    private static String listToJsonSimple(List<?> list) {
        // Fallback list writer: every element, map and list ones included, is written inline
        // through valueToJsonSimple.
        if (list == null || list.isEmpty()) {
            return "[]";
        }
        
        StringBuilder json = new StringBuilder("[");
        boolean first = true;
        
        for (Object item : list) {
            if (!first) {
                json.append(",");
            }
            json.append(valueToJsonSimple(item));
            first = false;
        }
        
        json.append("]");
        return json.toString();
    }
    
    /**
     * 将数组转换为JSON字符串表示
     */
    private static String arrayToJson(Object array) {
        // int, long, double, float and boolean arrays append values directly; short[], byte[] and
        // char[] go through reflection, where each element is boxed, so shorts and bytes become
        // numbers and chars become quoted strings, for example new char[]{'a'} gives ["a"].
        if (array == null) {
            return "null";
        }
        
        StringBuilder json = new StringBuilder("[");
        // Object arrays, String[] included, write each element with valueToJsonSimple, so maps and
        // lists inside them still use the depth-based writers.
        if (array instanceof Object[]) {
            Object[] objectArray = (Object[]) array;
            boolean first = true;
            for (Object item : objectArray) {
                if (!first) {
                    json.append(",");
                }
                json.append(valueToJsonSimple(item));
                first = false;
            }
        } else if (array instanceof int[]) {
            int[] intArray = (int[]) array;
            boolean first = true;
            for (int item : intArray) {
                if (!first) {
                    json.append(",");
                }
                json.append(item);
                first = false;
            }
        } else if (array instanceof long[]) {
            long[] longArray = (long[]) array;
            boolean first = true;
            for (long item : longArray) {
                if (!first) {
                    json.append(",");
                }
                json.append(item);
                first = false;
            }
        } else if (array instanceof double[]) {
            // Doubles and floats use Java's own text form, so a value of 1 is written as 1.0.
            double[] doubleArray = (double[]) array;
            boolean first = true;
            for (double item : doubleArray) {
                if (!first) {
                    json.append(",");
                }
                json.append(item);
                first = false;
            }
        } else if (array instanceof float[]) {
            float[] floatArray = (float[]) array;
            boolean first = true;
            for (float item : floatArray) {
                if (!first) {
                    json.append(",");
                }
                json.append(item);
                first = false;
            }
        } else if (array instanceof boolean[]) {
            boolean[] booleanArray = (boolean[]) array;
            boolean first = true;
            for (boolean item : booleanArray) {
                if (!first) {
                    json.append(",");
                }
                json.append(item);
                first = false;
            }
        } else {
            // 其他类型数组，使用反射
            try {
                int length = Array.getLength(array);
                boolean first = true;
                for (int i = 0; i < length; i++) {
                    if (!first) {
                        json.append(",");
                    }
                    Object item = Array.get(array, i);
                    json.append(valueToJsonSimple(item));
                    first = false;
                }
            } catch (Exception e) {
                System.out.println("[ERROR] ETSchedule_" + logTag + ": Error processing array: " + e.getMessage());
                // If reflection throws, the whole array is written as "[]", discarding any
                // elements already appended.
                return "[]";
            }
        }
        
        json.append("]");
        return json.toString();
    }
    
    /**
     * 简单的值转JSON（用作兜底方案）
     */
    private static String valueToJsonSimple(Object value) {
        // Has the same branches as valueToJson; nested maps and lists still recurse into
        // mapToJsonDeep and listToJsonDeep.
        if (value == null) {
            return "null";
        } else if (value instanceof String) {
            // String类型用双引号包围
            return "\"" + escapeJsonString((String) value) + "\"";
        } else if (value instanceof Boolean || value instanceof Number) {
            return value.toString();
        } else if (value instanceof Map) {
            // 嵌套Map，使用深度算法递归处理
            return mapToJsonDeep((Map<?, ?>) value);
        } else if (value instanceof List) {
            // 嵌套List，使用深度算法递归处理
            return listToJsonDeep((List<?>) value);
        } else if (value.getClass().isArray()) {
            // 数组类型
            return arrayToJson(value);
        } else {
            return "\"" + escapeJsonString(value.toString()) + "\"";
        }
    }
    
    /**
     * 转义JSON字符串中的特殊字符
     */
    private static String escapeJsonString(String input) {
        // Null becomes the empty string, which callers then wrap in quotes, giving "".
        if (input == null) {
            return "";
        }
        
        StringBuilder escaped = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Quote, backslash and the five named control characters get their short JSON escapes;
            // '/' and every character from U+0020 up, non-ASCII included, are copied unchanged.
            switch (c) {
                case '"':
                    escaped.append("\\\"");
                    break;
                case '\\':
                    escaped.append("\\\\");
                    break;
                case '\b':
                    escaped.append("\\b");
                    break;
                case '\f':
                    escaped.append("\\f");
                    break;
                case '\n':
                    escaped.append("\\n");
                    break;
                case '\r':
                    escaped.append("\\r");
                    break;
                case '\t':
                    escaped.append("\\t");
                    break;
                default:
                    if (c < ' ') {
                        escaped.append(String.format("\\u%04x", (int) c));
                    } else {
                        escaped.append(c);
                    }
                    break;
            }
        }
        return escaped.toString();
    }

    /**
     * True only for boxed Boolean, Integer, Long, Float, Double, Short and Byte; null, Character,
     * String and other Number types such as BigDecimal give false, which decides what
     * convertParams keeps unconverted.
     */
    public static boolean isPrimitive(Object value) {
        return value instanceof Boolean
                || value instanceof Integer
                || value instanceof Long
                || value instanceof Float
                || value instanceof Double
                || value instanceof Short
                || value instanceof Byte;
    }

    /**
     * 接口配置信息模型类
     * 包含接口的headers、params和其它信息
     */
    public static class InterfaceConfig {
        /**
         * Every field is final, and every map field is non-null after construction because the
         * full constructor replaces null maps with new empty ones; interfaceName is stored as
         * given.
         */
        private final String interfaceName;
        private final Map<String, Object> headers;
        private final Map<String, Object> params;
        private final Map<String, Object> enableConfig;
        /**
         * Overall flag supplied by the caller; it is stored as given and not derived from
         * enableConditions here.
         */
        private final boolean enabled;
        /**
         * Per-condition results; a null result counts as not passed in getPassedConditionCount.
         */
        private final Map<String, Boolean> enableConditions;
        /**
         * In getInterfaceConfig this is the whole section returned by getPreRequest, headers,
         * params and enable entries included.
         */
        private final Map<String, Object> extras;
        
        /**
         * 默认构造函数，创建空的InterfaceConfig
         */
        public InterfaceConfig() {
            // An empty config reports enabled true, so callers that only check isEnabled treat a
            // missing or failed lookup as enabled.
            this("", new HashMap<>(), new HashMap<>(), new HashMap<>(), true, new HashMap<>(), new HashMap<>());
        }
        
        /**
         * 构造函数
         * @param interfaceName 接口名称
         * @param headers headers配置
         * @param params params配置
         * @param extras 其它信息
         */
        public InterfaceConfig(String interfaceName, Map<String, Object> headers, 
                             Map<String, Object> params, Map<String, Object> extras) {
            // Shorter form for configs without enable rules: enabled is fixed to true with empty
            // enableConfig and enableConditions.
            this(interfaceName, headers, params, new HashMap<>(), true, new HashMap<>(), extras);
        }
        
        /**
         * 完整构造函数
         * @param interfaceName 接口名称
         * @param headers headers配置
         * @param params params配置
         * @param enableConfig enable配置
         * @param enabled 是否启用
         * @param enableConditions enable条件结果
         * @param extras 其它信息
         */
        public InterfaceConfig(String interfaceName, Map<String, Object> headers, 
                             Map<String, Object> params, Map<String, Object> enableConfig,
                             boolean enabled, Map<String, Boolean> enableConditions,
                             Map<String, Object> extras) {
            this.interfaceName = interfaceName;
            // The given maps are kept by reference, not copied, so later changes the caller makes
            // to them show up through getHeader, getParam and the other single-key lookups.
            this.headers = headers != null ? headers : new HashMap<>();
            this.params = params != null ? params : new HashMap<>();
            this.enableConfig = enableConfig != null ? enableConfig : new HashMap<>();
            this.enabled = enabled;
            this.enableConditions = enableConditions != null ? enableConditions : new HashMap<>();
            this.extras = extras != null ? extras : new HashMap<>();
        }
        
        /**
         * 获取接口名称
         * @return 接口名称
         */
        public String getInterfaceName() {
            return interfaceName;
        }
        
        /**
         * 获取headers配置
         * @return headers配置的副本
         */
        public Map<String, Object> getHeaders() {
            // Bulk getters return shallow copies: top-level changes to the result do not reach
            // this object, but nested values are shared.
            return new HashMap<>(headers);
        }
        
        /**
         * 获取params配置
         * @return params配置的副本
         */
        public Map<String, Object> getParams() {
            return new HashMap<>(params);
        }
        
        /**
         * 获取enable配置
         * @return enable配置的副本
         */
        public Map<String, Object> getEnableConfig() {
            return new HashMap<>(enableConfig);
        }
        
        /**
         * 检查是否启用
         * @return 是否启用
         */
        public boolean isEnabled() {
            return enabled;
        }
        
        /**
         * 获取enable条件结果
         * @return enable条件结果副本
         */
        public Map<String, Boolean> getEnableConditions() {
            return new HashMap<>(enableConditions);
        }
        
        /**
         * 获取其它信息
         * @return 其它信息的副本
         */
        public Map<String, Object> getExtras() {
            return new HashMap<>(extras);
        }
        
        /**
         * 根据key获取header值
         * @param key header的key
         * @return header值，如果不存在返回null
         */
        public Object getHeader(String key) {
            // Single-key lookups read the stored map directly without copying.
            return headers.get(key);
        }
        
        /**
         * 根据key获取param值
         * @param key param的key
         * @return param值，如果不存在返回null
         */
        public Object getParam(String key) {
            return params.get(key);
        }
        
        /**
         * 根据key获取enable配置值
         * @param key enable配置的key
         * @return enable配置值，如果不存在返回null
         */
        public Object getEnableValue(String key) {
            return enableConfig.get(key);
        }
        
        /**
         * 根据条件名获取enable条件结果
         * @param conditionName 条件名称
         * @return 条件结果，如果不存在返回null
         */
        public Boolean getEnableCondition(String conditionName) {
            return enableConditions.get(conditionName);
        }
        
        /**
         * 根据key获取header值并转换为字符串
         * @param key header的key
         * @return header值的字符串形式，如果不存在返回空字符串
         */
        public String getHeaderString(String key) {
            Object value = getHeader(key);
            // A missing key and a stored null both give "", and any other value its toString, so a
            // number 5 gives "5".
            return value != null ? value.toString() : "";
        }
        
        /**
         * 根据key获取param值并转换为字符串
         * @param key param的key
         * @return param值的字符串形式，如果不存在返回空字符串
         */
        public String getParamString(String key) {
            Object value = getParam(key);
            return value != null ? value.toString() : "";
        }
        
        /**
         * 检查配置是否为空
         * @return 如果接口名称、headers、params都为空返回true
         */
        public boolean isEmpty2() {
            // A blank name alone is not enough; headers and params must also be empty, while
            // enableConfig and extras are not checked.
            return interfaceName.isEmpty() && headers.isEmpty() && params.isEmpty();
        }
        
        /**
         * 检查是否有enable条件配置
         * @return 如果有enable条件配置返回true
         */
        public boolean hasEnableConditions() {
            // Based on the entries of the enable section, not on the evaluated results held in
            // enableConditions.
            return !enableConfig.isEmpty();
        }
        
        /**
         * 获取enable条件数量
         * @return enable条件数量
         */
        public int getEnableConditionCount() {
            // Same source: the number of entries in the enable section.
            return enableConfig.size();
        }
        
        /**
         * 获取通过的条件数量
         * @return 通过的条件数量
         */
        public int getPassedConditionCount() {
            // Counts only results that are Boolean true; false and null both count as not passed.
            int passed = 0;
            for (Boolean result : enableConditions.values()) {
                if (result != null && result) {
                    passed++;
                }
            }
            return passed;
        }
        
        /**
         * 获取enable条件描述
         * @return 条件描述字符串
         */
        public String describeEnableConditions() {
            // Without enable entries this fixed text is returned regardless of the stored enabled
            // flag.
            if (!hasEnableConditions()) {
                return "No enable conditions (enabled by default)";
            }
            
            int total = getEnableConditionCount();
            int passed = getPassedConditionCount();
            // The total comes from enableConfig and the passed count from enableConditions.
            // Example: three enable entries with results {a:true, b:false, c:null} and enabled
            // false give "Enable conditions: 1/3 passed, Status: DISABLED".
            return String.format("Enable conditions: %d/%d passed, Status: %s", passed, total, enabled ? "ENABLED" : "DISABLED");
        }
        
        @Override
        public String toString() {
            // Only map sizes are shown, not contents, so header and param values never appear in
            // text built from this method.
            return "ETInterfaceConfig{" +
                    "interfaceName='" + interfaceName + '\'' +
                    ", headers=" + headers.size() + " items" +
                    ", params=" + params.size() + " items" +
                    ", enableConfig=" + enableConfig.size() + " conditions" +
                    ", isEnabled=" + enabled +
                    '}';
        }
    }
}
