package com.taobao.themis.kernel.extension.page.swiper

import android.view.View
import com.taobao.themis.kernel.container.ui.IPageContainer
import com.taobao.themis.kernel.extension.page.IVirtualPageExtension
import com.taobao.themis.kernel.metaInfo.manifest.HeaderConfigItem
import com.taobao.themis.kernel.page.ITMSPage

/**
 * 页面切换容器的扩展
 */
interface ISwiperPageExtension : IVirtualPageExtension {

    /**
     * 获取所有子页面
     */
    fun getAllSubPages(): List<ITMSPage>

    /**
     * The return type is non-null, so an implementation must always supply a container.
     */
    fun getPageContainer(): IPageContainer

    /**
     * 新增 Swiper 切换的 Item 项。返回是否成功
     */
    fun addSwiperItem(index: Int, url: String): Boolean

    /**
     * 移除 Swiper 切换的 Item 项。返回是否成功
     */
    fun removeSwiperItem(index: Int): Boolean

    /**
     * 触发切换到指定 Item
     */
    fun slideTo(index: Int): Boolean


    /**
     * 获取当前 Swiper Item 的索引
     */
    fun getSwiperItemIndex(): Int

    /**
     * @param title 标题
     * @param height Header 高度
     * @param background Header 的布局方式
     * @param animate 是否开启动画效果
     * @return 是否执行设置成功
     */
    fun showSwiperHeader(
        title: String,
        height: Double,
        background: HeaderConfigItem.HeaderLayout = HeaderConfigItem.HeaderLayout.OVERLAY_TOP,
        animate: Boolean = false,
    ): Boolean

    /**
     * 隐藏 Header
     * @return 是否执行设置成功
     */
    fun hideSwiperHeader(animate: Boolean = false): Boolean

    /**
     * 设置 Swiper 容器是否可用
     */
    fun setSwiperEnable(enable: Boolean)


    /**
     * 添加页面切换的生命周期监听
     */
    fun addSwiperSwitchListener(listener: ISwiperSwitchListener)

    /**
     * 获取 Swiper 组件
     */
    fun getSwiperView(): View
}
