/*
 * Lets an implementer report a widget's real width and height, each as a nullable float.
 */
package com.taobao.themis.kernel.extension.instance

/**
 * 代理获取微件高度的 extension，用于用户提供动态的真实宽高
 */
interface IClusterWidgetSizeExtension : IExtension {
    fun getRealWidth(): Float?

    fun getRealHeight(): Float?
}
