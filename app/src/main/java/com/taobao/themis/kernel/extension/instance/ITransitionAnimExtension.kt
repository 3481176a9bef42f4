/*
 * Declares an extension point for a transition animation from a source view container to a target
 * one, plus the value types that describe it. A caller reads an AnimType, passes it with a JSON
 * options object to AnimParams.fromJson, and gets typed rectangles and an image URL, or null.
 * Implementations report their animType, run the animation through startAnim and notify registered
 * AnimListener objects of start and end. fromJson logs an error through TMSLogger before each null
 * it returns for a missing or invalid field.
 */
package com.taobao.themis.kernel.extension.instance

import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.basic.TMSLogger

/**
 * 转场动画扩展点
 */
interface ITransitionAnimExtension : IExtension {
    val animType: AnimType
    fun startAnim(sourceContainer: ViewGroup, targetContainer: ViewGroup): Boolean
    fun addAnimListener(listener: AnimListener)
    fun removeAnimListener(listener: AnimListener)

    /**
     * Callbacks added through addAnimListener and removed through removeAnimListener.
     */
    interface AnimListener {
        fun onAnimStart()
        fun onAnimEnd()
    }

    data class AnimParams(
        val animType: AnimType,
        val animOptions: AnimOptions
    ) {
        companion object {
            private const val TAG = "AnimParams"

            /**
             * 按动画类型解析参数，未知类型或字段缺失时返回 null
             */
            fun fromJson(animType: AnimType, animOptions: JSONObject): AnimParams? {
                // Stays null for any type other than SCALE or TRANSLATE, so such types fall
                // through to return null with nothing logged.
                var animParams: AnimParams? = null
                if (animType == AnimType.SCALE) {
                    val sourceRectJson = animOptions.getJSONObject("source_rect")
                    if (sourceRectJson == null) {
                        TMSLogger.e(TAG, "anim: $animType, sourceRect is null")
                        return null
                    }
                    // Each key is checked for null first because the later reads go into non-null
                    // Float locals, and a null there would throw.
                    if (sourceRectJson.getFloat("x") == null
                        || sourceRectJson.getFloat("y") == null
                        || sourceRectJson.getFloat("width") == null
                        || sourceRectJson.getFloat("height") == null
                    ) {
                        TMSLogger.e(TAG, "anim: $animType, x, y, width, height is null")
                        return null
                    }
                    val x: Float = sourceRectJson.getFloat("x")
                    val y: Float = sourceRectJson.getFloat("y")
                    val width: Float = sourceRectJson.getFloat("width")
                    val height: Float = sourceRectJson.getFloat("height")
                    val sourceRect = AnimRect(x, y, width, height)
                    // SCALE needs only the source rect, so the target rect and image URL are left
                    // null; for example, x=10, y=20, width=100, height=50 gives
                    // AnimOptions(AnimRect(10, 20, 100, 50), null, null).
                    val options = AnimOptions(sourceRect, null, null)
                    animParams = AnimParams(animType, options)
                } else if (animType == AnimType.TRANSLATE) {
                    val sourceUrl = animOptions.getString("source_image_url")
                    if (sourceUrl == null || !sourceUrl.startsWith("https")) {
                        TMSLogger.e(TAG, "anim: $animType, source_image_url is null")
                        return null
                    }
                    val sourceRectJson = animOptions.getJSONObject("source_rect")
                    if (sourceRectJson == null) {
                        TMSLogger.e(TAG, "anim: $animType, sourceRect is null")
                        return null
                    }
                    if (sourceRectJson.getFloat("x") == null
                        || sourceRectJson.getFloat("y") == null
                        || sourceRectJson.getFloat("width") == null
                        || sourceRectJson.getFloat("height") == null
                    ) {
                        TMSLogger.e(TAG, "anim: $animType, x, y, width, height is null")
                        return null
                    }
                    // These are var so the same locals can be reused for the target rect;
                    // sourceRect already holds the source values, so reassigning them leaves it
                    // unchanged.
                    var x: Float = sourceRectJson.getFloat("x")
                    var y: Float = sourceRectJson.getFloat("y")
                    var width: Float = sourceRectJson.getFloat("width")
                    var height: Float = sourceRectJson.getFloat("height")
                    val sourceRect = AnimRect(x, y, width, height)
                    // TRANSLATE also requires target_rect, checked with the same four-key rule as
                    // source_rect.
                    val targetRectJson = animOptions.getJSONObject("target_rect")
                    if (targetRectJson == null) {
                        TMSLogger.e(TAG, "anim: $animType, sourceRect is null")
                        return null
                    }
                    if (targetRectJson.getFloat("x") == null
                        || targetRectJson.getFloat("y") == null
                        || targetRectJson.getFloat("width") == null
                        || targetRectJson.getFloat("height") == null
                    ) {
                        TMSLogger.e(TAG, "anim: $animType, x, y, width, height is null")
                        return null
                    }
                    x = targetRectJson.getFloat("x")
                    y = targetRectJson.getFloat("y")
                    width = targetRectJson.getFloat("width")
                    height = targetRectJson.getFloat("height")
                    val targetRect = AnimRect(x, y, width, height)
                    // TRANSLATE is the only branch that fills all three option fields.
                    val options = AnimOptions(sourceRect, targetRect, sourceUrl)
                    animParams = AnimParams(animType, options)
                }
                return animParams
            }
        }
    }

    /**
     * The fields are nullable because SCALE sets only sourceRect.
     */
    data class AnimOptions(
        /**
         * 源转场元素坐标&尺寸
         */
        val sourceRect: AnimRect?,
        /**
         * 目标元素尺寸
         */
        val targetRect: AnimRect?,
        /**
         * 源封面图
         */
        val sourceImageUrl: String?
    )

    /**
     * 坐标信息
     */
    data class AnimRect(
        val x: Float,
        val y: Float,
        val width: Float,
        val height: Float,
    )

    /**
     * Wraps the type string; with the private constructor, only SCALE and TRANSLATE can be built,
     * and == compares the wrapped strings.
     */
    @JvmInline
    value class AnimType private constructor(val type: String) {
        companion object {
            /**
             * 缩放方式
             */
            val SCALE = AnimType("scale")

            /**
             * 位移方式
             */
            val TRANSLATE = AnimType("translate")
        }
    }
}
