package com.taobao.themis.kernel.extension.page.rum

import com.taobao.themis.kernel.extension.page.IPageExtension

/**
 * 页面性能指标统计扩展点
 */
interface IRUMPageExtension : IPageExtension {

    /**
     * 设置是否允许结束页面span
     */
    fun allowFinishSpan(allow: Boolean)

    /**
     * 设置页面span成功
     */
    fun setSpanSuccess()

    /**
     * 设置fsp
     */
    fun updateSpanFsp(falcoId: String?, time: Long?)

    /**
     * 设置页面pause之后是否还允许结束页面span
     */
    fun allowFinishSpanInPause(allow: Boolean)

    /**
     * 获取页面span的falcoId
     */
    fun getPageSpanFalcoId(): String?

    /**
     * 启动前端CommitGroup Span
     */
    fun beginAddView(type: TMSEmbedPresentModeType)

    /**
     * 结束前端CommitGroup Span
     */
    fun finishAddView(type: TMSEmbedPresentModeType)

    /**
     * 提交page的stage、property信息
     */
    fun commitPageRUM()

    /**
     * 页面出现回调
     */
    fun onViewAppear()

    /**
     * 页面Pop完成的回调
     */
    fun commitPopFinish()

    /**
     * 添加分阶段打点的property
     */
    fun addProperty(key: String, value: Any, target: TMSRumTarget)

    /**
     * 添加分阶段打点的stage
     */
    fun addStage(key: String, value: Long, target: TMSRumTarget)

    /**
     * 获取页面span对象
     */
    fun getPageSpan(): Any?

    /**
     * 设置渲染引擎类型
     */
    fun setRenderType(renderType: String)

    /**
     * 获取自定义span
     */
    fun getCustomSpan(): Any?

    /**
     * 获取通过api设置的自定义tags
     */
    fun getCustomTags(): Map<String?, String?>

    /**
     * 获取继承父容器的tags
     */
    fun getParentTags(): Map<String?, String?>

    /**
     * RUM数据生命周期变化的回调
     */
    fun setSpanCreatedCallBack(callBack: ISpanCreatedCallBack)

}
