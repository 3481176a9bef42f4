/*
 * Holds the state of one ability call, including page id, binding id, environment, invoking view,
 * user context and keyed user data. That state lives either in a native core context or in plain
 * Kotlin fields. When a native context is attached, every getter and setter goes to it; otherwise
 * the backing fields are used. The native context comes from the constructors or from
 * toCppAbilityContext, and each attach points it back at this object through a weak reference.
 * Ability and API configs are stored as user data under keys built from the ability and API names.
 */
package com.alibaba.ability.env

import android.view.View

import com.alibaba.ability.config.AbilityCppChannelConfig
import com.alibaba.ability.utils.LoggingUtils
import com.taobao.android.megability_core.WrapperDataType
import com.taobao.android.megability_core.megability_core

import java.lang.ref.WeakReference

/**
 * 能力环境上下文实现类
 */
class AbilityContext : IAbilityContext {
    private val TAG = "AbilityContext"
    // CPP核心上下文
    private var _cppContext: megability_core.AbilityContext? = null
    /**
     * Set by setAbilityInfo and empty until then, which makes setAbilityConfig and setApiConfig
     * refuse to store anything.
     */
    private var abilityName = ""
    private var apiName = ""

    // 性能追踪器
    override val tracer = PerfTracer()

    // 基本属性
    private var _pageId: String? = null
    private var _bindingID: String? = null
    private var _env: IAbilityEnv? = null
    private var _invokeViewRef: WeakReference<View>? = null
    private var _userContext: Any? = null
    private var userDataMap: MutableMap<String, Any>? = null

    // Binds the native context back to this platform object, unbinding the previous one
    private var cppContext: megability_core.AbilityContext?
        get() = _cppContext
        set(value) {
            // Clears the old native context's back-reference first, so toPlatformAbilityContext on
            // a detached native context no longer returns this object.
            _cppContext?.rawPlatformObject = megability_core.WeakRef(null)
            _cppContext = value
            if (value != null) {
                _cppContext?.rawPlatformObject = megability_core.WeakRef(this)
            }
        }

    // 构造函数
    constructor() {
        if (AbilityCppChannelConfig.enableCPPChannel) {
            this.cppContext = megability_core.AbilityContext()
        }
    }

    constructor(pEnv: IAbilityEnv?) {
        // cppContext is still null here, so env lands in _env; the native context below is then
        // built from the same env.
        this.env = pEnv
        if (AbilityCppChannelConfig.enableCPPChannel) {
            this.cppContext = megability_core.AbilityContext(pEnv?.toCppAbilityEnv())
        }
    }

    /**
     * Wraps an existing native context without checking the channel flag.
     */
    constructor(cppContext: megability_core.AbilityContext?) {
        val env = cppContext?.env
        // Assigned while cppContext is still null, so this goes to _env; once cppContext is set
        // below, the getter reads the native env instead.
        this.env = if (cppContext != null && env != null) {
            env.toPlatformAbilityEnv()
        } else {
            null
        }
        this.cppContext = cppContext
    }

    override fun toCppAbilityContext(): megability_core.AbilityContext? {
        // Creates a native context on first call even when the channel flag is off; after that,
        // getters read only the native context, not values kept earlier in the Kotlin fields.
        if (cppContext == null) {
            cppContext = megability_core.AbilityContext(this.env?.toCppAbilityEnv())
        }
        return cppContext
    }

    override var pageId: String?
        get() {
            if (cppContext != null) {
                return cppContext?.pageId
            }
            return _pageId
        }
        set(value) {
            if (cppContext != null) {
                cppContext?.pageId = value
            } else {
                _pageId = value
            }
        }

    override var bindingID: String?
        get() {
            if (cppContext != null) {
                return cppContext?.bindingID
            }
            return _bindingID
        }
        set(value) {
            if (cppContext != null) {
                cppContext?.bindingID = value
            } else {
                _bindingID = value
            }
        }

    override var env: IAbilityEnv?
        get() {
            if (cppContext != null) {
                return cppContext?.env?.toPlatformAbilityEnv()
            }
            return _env
        }
        set(value) {
            if (cppContext != null) {
                cppContext?.env = value?.toCppAbilityEnv()
            } else {
                _env = value
            }
        }

    @Suppress("UNCHECKED_CAST")
    override var invokeViewRef: WeakReference<View>?
        get() {
            if (cppContext != null) {
                // as? gives null if the native side holds something other than a WeakReference;
                // the View type argument is not checked.
                return cppContext?.invokeViewRef as? WeakReference<View>
            }
            return _invokeViewRef
        }
        set(value) {
            if (cppContext != null) {
                cppContext?.invokeViewRef = value
            } else {
                _invokeViewRef = value
            }
        }

    // 用户上下文
    override var userContext: Any?
        get() {
            if (cppContext != null) {
                return cppContext?.userContext
            }
            return _userContext
        }
        set(value) {
            if (cppContext != null) {
                cppContext?.userContext = value
            } else {
                _userContext = value
            }
        }

    override fun withUserData(key: String, data: Any?): IAbilityContext {
        // Null data is ignored and does not remove an existing entry.
        if (data == null) {
            return this
        }
        if (cppContext != null) {
            // Picks the typed native setter by runtime type, so an Int 5 goes to the int setter;
            // maps and any other object are wrapped in a StrongRef.
            when (data) {
                is Short -> cppContext?.setDataToUserDataMap_short(key, data.toShort())
                is Int -> cppContext?.setDataToUserDataMap_int(key, data.toInt())
                is Long -> cppContext?.setDataToUserDataMap_long(key, data.toLong())
                is Float -> cppContext?.setDataToUserDataMap_float(key, data.toFloat())
                is Double -> cppContext?.setDataToUserDataMap_double(key, data.toDouble())

                is Boolean -> cppContext?.setDataToUserDataMap_bool(key, data)
                is String -> cppContext?.setDataToUserDataMap_string(key, data)
                else -> cppContext?.setDataToUserDataMap_Object(key, megability_core.StrongRef(data))
            }
        } else {
            if (userDataMap == null) {
                userDataMap = mutableMapOf()
            }
            userDataMap!![key] = data
        }
        return this
    }

    /**
     * 获取用户数据
     * @param key 键
     * @return 用户数据
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getUserData(key: String): T? {
        // When a native context is attached, only native user data is read; userDataMap is not
        // consulted.
        _cppContext?.apply {
            val valueWrapper = getUserData(key)
            var result: Any? = null
            val dataType = valueWrapper.dataType
            // An unknown type tag, or an OBJECT whose reference is already cleared, leaves result
            // null.
            when (dataType) {
                WrapperDataType.SHORT.value -> result = valueWrapper.shortValue
                WrapperDataType.INT.value -> result = valueWrapper.intValue
                WrapperDataType.LONG.value -> result = valueWrapper.longValue
                WrapperDataType.FLOAT.value -> result = valueWrapper.floatValue
                WrapperDataType.DOUBLE.value -> result = valueWrapper.doubleValue

                WrapperDataType.BOOL.value -> result = valueWrapper.boolValue
                WrapperDataType.STRING.value -> result = valueWrapper.stringValue
                WrapperDataType.OBJECT.value -> valueWrapper.objectValue.get()?.let { obj ->
                    result = obj
                }
            }
            // T is erased, so this cast does not check the type; a mismatch shows up as a
            // ClassCastException where the caller uses the value.
            return result as? T
        }
        return userDataMap?.get(key) as? T
    }

    override fun setAbilityConfig(configs: Map<String, Any?>) {
        // Requires setAbilityInfo first; the configs map is stored as user data keyed by the
        // ability name alone.
        if (abilityName.isEmpty()) {
            LoggingUtils.logE(TAG, "Ability name is empty, set failed. please set ability name first")
            return
        }
        withUserData(abilityName, configs)
    }

    override fun setApiConfig(configs: Map<String, Any?>) {
        if (abilityName.isEmpty() || apiName.isEmpty()) {
            LoggingUtils.logE(TAG, "Ability name or api is empty, set failed. please set ability name and api first")
            return
        }
        // The key joins the ability and API names, so ability share with api open gives
        // share_open.
        withUserData("${abilityName}_$apiName", configs)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getUserDataConfig(key: String): T? {
        // Lookup order for ability share, api open and key title: first the share_open map, then
        // the share map, then plain user data under title.
        var config = getUserData<Map<String, Any?>>("${abilityName}_$apiName")?.get(key)
        if (config == null) {
            config = getUserData<Map<String, Any?>>(abilityName)?.get(key)
        }
        return (config as T?) ?: getUserData(key)
    }

    override fun setAbilityInfo(name: String, api: String): IAbilityContext {
        this.abilityName = name
        this.apiName = api
        return this
    }

}
