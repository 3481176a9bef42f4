@file:JvmName("ITMSPageExt")

package com.taobao.themis.kernel.page

import com.taobao.themis.kernel.container.Window
import com.taobao.themis.kernel.extension.page.IParentPageExtension
import com.taobao.themis.kernel.extension.page.tab.ITabItemPageExtension
import com.taobao.themis.kernel.utils.TMSConfigUtils

private val ITMSPage.window: Window?
    get() = getPageParams().pageModel?.window

fun ITMSPage.getHideHomeIndicator(): Boolean = window?.hideHomeIndicator ?: false

fun ITMSPage.getNavBarTheme(): Window.Theme? = window?.navBarTheme

fun ITMSPage.getStatusBarHide(): Boolean = window?.statusBarHide ?: false

fun ITMSPage.getOrientation(): Window.Orientation = window?.orientation ?: Window.Orientation.UNSPECIFIED

/** Whether the page keeps its aspect ratio fixed instead of following the window. */
fun ITMSPage.isForceWindowRatio(): Boolean = window?.windowRatioConfig != null

/** Whether the page takes its title from the document it shows; the config switch decides when the window does not. */
val ITMSPage.inheritDocumentTitle: Boolean
    get() = window?.inheritDocumentTitle ?: TMSConfigUtils.enableInheritDocumentTitle()

/** Whether the page is one item of a tab bar. */
fun ITMSPage.isTabItemPage(): Boolean = getExtension(ITabItemPageExtension::class.java) != null

/** Whether the page is one item of a swiper page. */
fun ITMSPage.isSwiperItemPage(): Boolean =
    getExtension(IParentPageExtension::class.java)?.getParentPage()?.getPageParams()?.pageModel?.isSwiperModel() == true
