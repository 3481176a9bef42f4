package com.alibaba.ability.env

import android.view.View
import com.taobao.android.megability_core.megability_core
import java.lang.ref.WeakReference

/**
 * ## 能力上下文接口（能力执行的上下文信息）接口
 *
 * 提供获取平台环境、用户数据等能力：
 * - 获取平台环境对象
 * - 管理用户自定义数据
 * - 提供性能追踪器
 *
 * @property abilityEnv 平台环境对象
 * @property env 关联的平台环境
 * @property bindingID 绑定ID标识
 * @property pageId 页面ID标识
 * @property userContext 用户自定义上下文
 * @property invokeViewRef 调用视图的弱引用
 */
public interface IAbilityContext {

    //<editor-fold desc="抛给native的参数">

    /**
     * 业务Id
     */
    public var bindingID: String?

    /**
     * 页面id
     */
    public var pageId: String?

    /**
     * 用户数据源，搭配userdata使用
     */
    public var userContext: Any?

    //</editor-fold>

    //<editor-fold desc="获取用户数据源；给native调js的接口">

    /**
     * 添加userData
     * @param key userData的key
     * @param data userData的data
     * @return IAbilityContext, 便于链式调用
     */
    public fun withUserData(key: String, data: Any?): IAbilityContext

    /**
     * userData转Type
     * @param key userData的key
     * @return T?
     */
    public fun <T> getUserData(key: String): T?

    //</editor-fold>

    /**
     * AbilityEnv环境参数
     */
    public var env: IAbilityEnv?

    /**
     * 获取AbilityEnv，未设置时创建一个默认环境并保存
     * @return IAbilityEnv
     */
    public val abilityEnv: IAbilityEnv
        get() {
            // With no env set, a default one with ID "unknown" and an empty namespace is created
            // and stored. If the env setter does not keep it, each access creates another.
            return env ?: AbilityEnv("unknown").apply { env = this }
        }

    /**
     * 设置能力配置
     * @param configs Map<String, Any?> 能力配置
     * @return Unit
     */
    public fun setAbilityConfig(configs: Map<String, Any?>)

    /**
     * 设置能力信息
     * @param name 能力名称
     * @param api 能力API
     * @return IAbilityContext
     */
    public fun setAbilityInfo(name: String, api: String): IAbilityContext

    /**
     * 设置API配置
     * @param configs Map<String, Any?> API配置
     * @return Unit
     */
    public fun setApiConfig(configs: Map<String, Any?>)

    /**
     * 配置数据转Type
     * @param key 配置的key
     * @return T?
     */
    public fun <T> getUserDataConfig(key: String): T?

    /**
     * 调用视图的弱引用
     */
    public var invokeViewRef: WeakReference<View>?

    public val invokeView: View?
        get() {
            // Null once the view has been garbage collected, even when invokeViewRef is set.
            return invokeViewRef?.get()
        }

    public fun withInvokeView(view: View?): IAbilityContext {
        // A null view leaves the previous reference in place instead of clearing it.
        view?.let {
            invokeViewRef = WeakReference(it)
        }
        return this
    }

    public fun toCppAbilityContext(): megability_core.AbilityContext?

    public val tracer: PerfTracer

}
