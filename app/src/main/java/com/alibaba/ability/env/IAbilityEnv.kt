package com.alibaba.ability.env

import android.content.Context
import com.alibaba.ability.MegaUtils
import com.alibaba.ability.hub.AbilityHubAdapter
import com.taobao.android.megability_core.megability_core
import java.lang.ref.WeakReference

/**
 * AbilityEnv，能力执行所需的环境
 *
 * 提供的能力包括：
 * - 业务ID设置与管理
 * - 命名空间
 * - 用户环境数据管理
 * - 上下文传递
 * - 数据适配器配置
 *
 * @property businessID 业务ID标识
 * @property namespace 命名空间
 * @property userEnvRef 用户环境对象引用
 * @property contextRef 上下文弱引用
 * @property context 上下文对象
 * @property adapter 数据适配器
 */
public interface IAbilityEnv {

    /**
     * 业务id, 一个ability属于一个BusinessID, 用于区分不同业务的能力
     */
    public var businessID: String

    /**
     * 当前code namespace
     */
    public val namespace: String

    public var userEnvRef: Any?

    public fun <T> getUserEnv(): T? {
        // T is erased, so this cast never fails here. A wrong type only surfaces as
        // ClassCastException where the caller uses the result.
        return userEnvRef as? T
    }

    /**
     * 业务方透传的上下文
     */
    public var contextRef: WeakReference<Context>?

    public var adapter: AbilityHubAdapter?

    public fun toCppAbilityEnv(): megability_core.AbilityEnv?

    public fun updateBusinessID(bizID: String) {
        this.businessID = bizID
    }

    public fun withContext(context: Context?): IAbilityEnv {
        // A null context keeps the previous reference.
        context?.let {
            contextRef = WeakReference(it)
        }
        return this
    }

    public fun withUserEnv(env: Any?): IAbilityEnv {
        // Unlike withContext, null clears the stored value.
        userEnvRef = env
        return this
    }

    /**
     * 提供Context，未设置或已回收时返回应用Context
     * 需要保证Context只是用于作为参数传递，不在内部涉及持有，避免产生内存泄漏风险
     */
    public val context: Context?
        get() {
            // Falls back to the application context when no context was set or it was collected.
            return contextRef?.get() ?: MegaUtils.getAppContext()
        }

}
