/*
 * Holds the business ID, namespace, context, user env and adapter that abilities run with, keeping
 * the last three in local fields until a C++ environment object is attached and in that object
 * afterwards. Attachment happens in init when executeInit and the C++ channel config allow it,
 * through the internal constructor, or lazily in toCppAbilityEnv. Values set before attachment
 * stay in the local fields and are hidden once the C++ object exists.
 */
package com.alibaba.ability.env

import android.content.Context
import com.alibaba.ability.config.AbilityCppChannelConfig
import com.alibaba.ability.hub.AbilityHubAdapter
import com.alibaba.ability.hub.toPlatformAbilityAdapter
import com.taobao.android.megability_core.megability_core
import java.lang.ref.WeakReference

/**
 * 默认的AbilityEnv实现
 * 实现 IAbilityEnv 接口，开启C++通道时数据存放在 megability_core.AbilityEnv 中
 * 其他模块可以自己实现 IAbilityEnv 接口，或者直接使用这个实现
 *
 * @param businessID 业务ID
 * @param nsp 命名空间，保存时转为小写
 * @param executeInit 是否在构造时创建C++环境对象
 */
public class AbilityEnv @JvmOverloads constructor(
    override var businessID: String,
    nsp: String = "",
    private val executeInit: Boolean = true
) : IAbilityEnv {

    /**
     * C++环境对象
     */
    private var _cppAbilityEnv: megability_core.AbilityEnv? = null

    private var _contextRef: WeakReference<Context>? = null
    private var _userEnvRef: Any? = null
    private var _adapter: AbilityHubAdapter? = null

    // 替换C++环境对象时，解除旧对象对本平台对象的引用，并让新对象指向本平台对象
    private var cppAbilityEnv: megability_core.AbilityEnv?
        get() = _cppAbilityEnv
        set(value) {
            _cppAbilityEnv?.apply {
                // Clears the old object's back-reference so it no longer resolves to this instance
                // in toPlatformAbilityEnv.
                rawPlatformObject = megability_core.WeakRef(null)
            }

            _cppAbilityEnv = value
            if (value != null) {
                _cppAbilityEnv?.rawPlatformObject = megability_core.WeakRef(this)
            }
        }

    init {
        if (executeInit && AbilityCppChannelConfig.enableCPPChannel) {
            cppAbilityEnv = megability_core.AbilityEnv(businessID, nsp)
        }
    }

    /**
     * Runs after init, so the C++ object gets the raw nsp: "Shop" gives the C++ object "Shop" but
     * namespace "shop".
     */
    override val namespace: String = nsp.lowercase()

    /**
     * C++环境构造函数
     */
    internal constructor(cppEnv: megability_core.AbilityEnv?) : this(
        cppEnv?.businessID ?: "unknown",
        cppEnv?.namespace ?: "unknown",
        false
    ) {
        /**
         * executeInit is false, so only the given object is attached; a null one leaves storage
         * local.
         */
        cppAbilityEnv = cppEnv
    }

    override fun toCppAbilityEnv(): megability_core.AbilityEnv? {
        if (cppAbilityEnv == null) {
            // Uses the lowercased namespace, unlike the init block.
            cppAbilityEnv = megability_core.AbilityEnv(businessID, namespace)
        }
        return cppAbilityEnv
    }

    //<editor-fold desc="提供Context与AbilityHubAdapter">

    override var contextRef: WeakReference<Context>?
        get() {
            cppAbilityEnv?.let {
                // The safe cast yields null, not _contextRef, when the C++ value is not a
                // WeakReference.
                return it.contextRef as? WeakReference<Context>
            }
            return _contextRef
        }
        set(value) {
            cppAbilityEnv?.let {
                it.contextRef = value
                return
            }
            this._contextRef = value
        }

    override var userEnvRef: Any?
        get() {
            cppAbilityEnv?.let {
                return it.userEnvRef
            }
            return _userEnvRef
        }
        set(value) {
            cppAbilityEnv?.let {
                it.userEnvRef = value
                return
            }
            this._userEnvRef = value
        }

    override var adapter: AbilityHubAdapter?
        get() {
            cppAbilityEnv?.let {
                // Converts on every read.
                return it.adapter?.toPlatformAbilityAdapter()
            }
            return _adapter
        }
        set(value) {
            cppAbilityEnv?.let {
                // A null value clears the C++ adapter.
                it.adapter = value?.toCppAbilityAdapter()
                return
            }
            this._adapter = value
        }
    //</editor-fold>
}
