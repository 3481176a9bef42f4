/*
 * Holds the popup's fixed settings: swipe-to-close thresholds, height ratios, mask colour and
 * padding. The last three values are re-read from app integer resources on every access, and fall
 * back to built-in numbers when no context or resources are available.
 */
package com.taobao.android.stdpop.stdconst

import com.taobao.android.common_resource.CommonResource

import me.ele.R

/**
 * 该类用于需要运行时常量的统一存取和管理
 * */
object PopConfiguration {

    /**
     * 触发关闭的滑动距离比例
     * */
    @JvmStatic
    val triggerCloseDistance = 0.18f

    /**
     * 触发滑动关闭的滑动速度
     * */
    @JvmStatic
    val gestureVelocity = 1000f

    /**
     * 弹窗高度比例的简易版
     * */
    @JvmStatic
    val simplePt = 0.45f

    /**
     * 弹窗高度比例的基础版
     * */
    @JvmStatic
    val regularPt = 0.75f

    /**
     * 弹窗高度比例的最大版
     * */
    @JvmStatic
    val maxiPt = 0.9f

    /**
     * 默认蒙层背景色
     * */
    @JvmStatic
    val backgroundColor = "#80000000"

    /**
     * 默认的内边距
     * */
    @JvmStatic
    val padding = 12f

    /**
     * 默认的最低弹窗高度比例
     * */
    @JvmStatic
    val minimumPt = 0.15f

    /**
     * Corner radius from resources; 12 when the context or its resources are null.
     */
    @JvmStatic
    val cornerRadius: Int
        get() = CommonResource.getContext()?.resources?.getInteger(R.integer.std_pop_default_corner_radius) ?: 12

    /**
     * Show duration; 300 without a context.
     */
    @JvmStatic
    val showDuration: Int
        get() = CommonResource.getContext()?.resources?.getInteger(R.integer.std_pop_show_duration) ?: 300

    /**
     * Hide duration; 250 without a context.
     */
    @JvmStatic
    val hideDuration: Int
        get() = CommonResource.getContext()?.resources?.getInteger(R.integer.std_pop_hide_duration) ?: 250
}
