/*
 * Plays a one-shot page transition for a TMSInstance, either a scale-up from a source rectangle or
 * a move-and-resize of a source image toward a target rectangle, picked by animParams.animType.
 * startAnim lets only the first call through, runs the subclass hook beforeAnim and then doAnim,
 * which turns the rectangles from density-independent units into pixels shifted up by the status
 * bar height. The animator callbacks set the started and ended flags and notify every listener in
 * mListeners, and afterAnim resets the content container and hides the animation container. A
 * listener added after the start or end still gets those callbacks at once, and subclasses read
 * the shared state through the protected getters.
 */
package com.taobao.themis.kernel.extension.instance

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.FloatEvaluator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.adapter.IImageAdapter
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.utils.TMSScreenUtils

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 转场动画 - Extension
 */
abstract class AbsTransitionAnimExtension(private val instance: TMSInstance, private val animParams: ITransitionAnimExtension.AnimParams):
    ITransitionAnimExtension {

    companion object {
        private const val TAG = "AbsTransitionAnimExtension"
    }

    // 动画是否已执行
    private val hasExecutedAnim = AtomicBoolean(false)

    // 动画是否已开始
    private val hasAnimStarted = AtomicBoolean(false)

    // 动画是否已结束
    private val hasAnimEnded = AtomicBoolean(false)

    // 动画监听集合
    private val mListeners = CopyOnWriteArrayList<ITransitionAnimExtension.AnimListener>()

    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
    }

    /**
     * 执行动画
     */
    override fun startAnim(
        animContainer: ViewGroup,
        contentViewContainer: ViewGroup
    ): Boolean {
        // Any exception from beforeAnim or doAnim is logged here and false is returned.
        // hasExecutedAnim has already been set by then, so a later call does not retry and also
        // returns false.
        try {
            // compareAndSet makes exactly one caller win even across threads. Every later call
            // skips the animation and returns false.
            if (hasExecutedAnim.compareAndSet(false, true)) {
                beforeAnim(
                    animContainer,
                    contentViewContainer
                )
                doAnim(
                    animContainer,
                    contentViewContainer
                )
                return true
            }
        } catch (e: Exception) {
            TMSLogger.e(
                TAG,
                "startAnim error",
                e
            )
        }
        return false
    }

    /**
     * 执行动画前
     */
    protected abstract fun beforeAnim(
        animContainer: ViewGroup,
        contentViewContainer: ViewGroup
    )

    /**
     * 执行动画
     */
    protected open fun doAnim(
        animContainer: ViewGroup,
        contentViewContainer: ViewGroup
    ) {
        val animType = animParams.animType
        // Only SCALE and TRANSLATE build an animation. Any other type returns without starting
        // anything, so the flags stay false and no listener is called, while startAnim still
        // returns true.
        if (animType == ITransitionAnimExtension.AnimType.SCALE) {
            val density = instance.activity.resources.displayMetrics.density
            // In immersive mode the content starts at the top of the screen, so no offset is
            // subtracted. Otherwise the status bar height in pixels is taken off every y
            // coordinate.
            val statusBarHeight = if (instance.solution.statusBarImmersiveEnabled) {
                0
            } else {
                TMSScreenUtils.getStatusBarHeight(instance.activity)
            }

            val sourceRect = animParams.animOptions.sourceRect
            // A missing rectangle ends doAnim early, after beforeAnim has already run. No animator
            // starts, so onAnimStart and onAnimEnd never fire and afterAnim is not called.
            if (sourceRect == null) {
                TMSLogger.e(
                    TAG,
                    "anim: ${animParams.animType}, sourceRect is null"
                )
                return
            }
            // Worked example: x=10, y=100, width=100 at density 3 with a 72 px status bar gives
            // startBoundX=30, startBoundY=300-72=228 and startBoundWidth=300.
            val startBoundX: Float = sourceRect.x * density
            val startBoundY: Float = sourceRect.y * density - statusBarHeight
            val startBoundWidth: Float = sourceRect.width * density
            val startBoundHeight: Float = sourceRect.height * density
            val sourceImageUrl = animParams.animOptions.sourceImageUrl
            val screenWidth = TMSScreenUtils.getScreenWidth(instance.activity)
            val screenHeight = TMSScreenUtils.getScreenHeight(instance.activity)
            val screenWidthF = screenWidth.toFloat()
            val screenHeightF = screenHeight.toFloat()
            // The image is scaled until its width covers the screen. With a 300 px source on a
            // 1080 px screen, imageTargetScaleX is 3.6.
            val imageTargetScaleX = screenWidthF / startBoundWidth
            val imageTargetScaleY = screenHeightF / startBoundHeight
            var animImageView: ImageView? = null
            // Without an image URL there is no overlay image, and only the content container
            // animates. The update listener handles the null view.
            if (sourceImageUrl != null) {
                // 拼接动画图片
                animImageView = ImageView(instance.activity)
                TMSAdapterManager.get(IImageAdapter::class.java)?.setImageUrl(
                    animImageView,
                    sourceImageUrl,
                    null
                )
                animImageView.translationX = startBoundX
                animImageView.translationY = startBoundY
                // A zero pivot makes scaling grow from the top-left corner, so the translation
                // alone fixes where the corner sits.
                animImageView.pivotX = 0f
                animImageView.pivotY = 0f
            }
            if (animImageView != null) {
                animContainer.addView(
                    animImageView,
                    FrameLayout.LayoutParams(
                        startBoundWidth.toInt(),
                        startBoundHeight.toInt()
                    )
                )
            }

            // 插值器
            val pathInterpolator = PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f)

            // 生成属性动画
            val animator = ValueAnimator.ofFloat(0f, 1f)
            // The animator runs from 0 to 1. The listener maps that fraction onto every property,
            // and the duration comes from TMSConfigUtils.getScaleAnimDuration.
            animator.duration = TMSConfigUtils.getScaleAnimDuration()
            animator.interpolator = pathInterpolator

            // main容器开始缩放值
            val mainViewFromScaleX = startBoundWidth / screenWidthF
            val mainViewFromScaleY = startBoundWidth / screenHeightF
            // The content container is placed over the source rectangle before the first frame, so
            // it starts small at the same corner as the image. For example, 300/1080 gives a
            // starting scaleX of about 0.278.
            contentViewContainer.pivotX = 0f
            contentViewContainer.pivotY = 0f
            contentViewContainer.scaleX = mainViewFromScaleX
            contentViewContainer.scaleY = mainViewFromScaleY
            contentViewContainer.translationX = startBoundX
            contentViewContainer.translationY = startBoundY
            animator.addUpdateListener(
                DoAnimUpdateListener(
                    animImageView,
                    contentViewContainer,
                    startBoundX,
                    startBoundY,
                    imageTargetScaleX,
                    imageTargetScaleY,
                    mainViewFromScaleX,
                    mainViewFromScaleY
                )
            )

            // 动画开始、结束回调
            animator.addListener(object : Animator.AnimatorListener {
                // The flag is set before the listeners run, so a listener added during this
                // callback also gets onAnimStart replayed.
                override fun onAnimationStart(animation: Animator) {
                    hasAnimStarted.set(true)
                    // 开始动画回调监听
                    mListeners.forEach {
                        it.onAnimStart()
                    }
                }

                // In this branch the listeners hear onAnimEnd before afterAnim resets the views.
                // The TRANSLATE branch uses the opposite order.
                override fun onAnimationEnd(animation: Animator) {
                    hasAnimEnded.set(true)
                    // 结束动画回调监听
                    mListeners.forEach {
                        it.onAnimEnd()
                    }
                    // 回收资源
                    afterAnim(
                        animContainer,
                        contentViewContainer
                    )
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })

            // 开始动画
            contentViewContainer.post {
                // Posting defers the start to a later main-thread message, after the initial
                // transforms above have been set.
                animator.start()
            }
        } else if (animType == ITransitionAnimExtension.AnimType.TRANSLATE) {
            val density = instance.activity.resources.displayMetrics.density
            val statusBarHeight = if (instance.solution.statusBarImmersiveEnabled) {
                0
            } else {
                TMSScreenUtils.getStatusBarHeight(instance.activity)
            }
            val sourceRect = animParams.animOptions.sourceRect
            if (sourceRect == null) {
                TMSLogger.e(
                    TAG,
                    "anim: ${animParams.animType}, sourceRect is null"
                )
                return
            }
            // 拿到起始位置的坐标
            val sourceX = sourceRect.x * density
            val sourceY = sourceRect.y * density - statusBarHeight
            val sourceWidth = sourceRect.width * density
            val sourceHeight = sourceRect.height * density
            // 返回的目标位置的坐标
            val targetRect = animParams.animOptions.targetRect
            if (targetRect == null) {
                TMSLogger.e(
                    TAG,
                    "anim: ${animParams.animType}, targetRect is null"
                )
                return
            }
            val targetX = targetRect.x * density
            val targetY = targetRect.y * density - statusBarHeight
            val targetWidth = targetRect.width * density
            val targetHeight = targetRect.height * density
            // The `!!` throws if no source image URL was given. startAnim catches the exception
            // and returns false, after the image for nothing has been added yet.
            val sourceImgUrl = animParams.animOptions.sourceImageUrl!!

            // The content starts fully transparent, and alphaAnim fades it in while the image
            // moves.
            contentViewContainer.alpha = 0f
            // 拼接动画图片
            val animImageView = ImageView(instance.activity)
            TMSAdapterManager.get(IImageAdapter::class.java)?.setImageUrl(
                animImageView,
                sourceImgUrl,
                null
            )
            animImageView.pivotX = 0f
            animImageView.pivotY = 0f
            val layoutParams = FrameLayout.LayoutParams(
                sourceWidth.toInt(),
                sourceHeight.toInt()
            )
            // This branch positions the image with layout margins rather than translation. The
            // margins also serve as the start values of the position animation.
            layoutParams.leftMargin = sourceX.toInt()
            layoutParams.topMargin = sourceY.toInt()
            var transX = layoutParams.leftMargin
            var transY = layoutParams.topMargin
            animContainer.addView(animImageView, layoutParams)
            //插值器
            val pathInterpolator = PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
            // The names transX, transY, scaleX and scaleY are read back by name in the update
            // listeners below, which apply the values to the image.
            val pvTransX = PropertyValuesHolder.ofInt("transX", transX, targetX.toInt())
            val pvTransY = PropertyValuesHolder.ofInt("transY", transY, targetY.toInt())
            // Scale runs from 1 to the target-to-source size ratio. A 300 px source going to a 150
            // px target ends at 0.5, with the top-left pivot keeping the corner on the moving
            // margin.
            val pvScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, targetWidth / sourceWidth)
            val pvScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, targetHeight / sourceHeight)
            // 生成属性动画
            val alphaAnim = ValueAnimator.ofFloat(0f, 1f)
            // The animated value is converted through toString into a Float and written straight
            // to the content container's alpha.
            alphaAnim.addUpdateListener { animation ->
                contentViewContainer.alpha = animation.animatedValue.toString().toFloat()
            }
            val transAnim = ObjectAnimator()
            transAnim.setValues(pvTransX, pvTransY)
            transAnim.setEvaluator(FloatEvaluator())
            transAnim.addUpdateListener {
                try {
                    // The margins are updated and the same LayoutParams object is assigned again,
                    // which triggers a new layout so the image moves. A failed cast is only
                    // logged, and that frame is skipped.
                    transX = it.getAnimatedValue("transX") as Int
                    transY = it.getAnimatedValue("transY") as Int
                    layoutParams.leftMargin = transX
                    layoutParams.topMargin = transY
                    // 动画图片的transX transY动画
                    animImageView.layoutParams = layoutParams
                } catch (e: Exception) {
                    TMSLogger.e(
                        TAG,
                        "transAnim error",
                        e
                    )
                }
            }
            val scaleAnim = ObjectAnimator()
            scaleAnim.setValues(pvScaleX, pvScaleY)
            scaleAnim.addUpdateListener {
                try {
                    // 动画图片的scale动画
                    val scaleX = it.getAnimatedValue("scaleX") as Float
                    animImageView.scaleX = scaleX
                    val scaleY = it.getAnimatedValue("scaleY") as Float
                    animImageView.scaleY = scaleY
                } catch (e: Exception) {
                    TMSLogger.e(
                        TAG,
                        "scaleAnim error",
                        e
                    )
                }
            }
            // The duration and interpolator set on the AnimatorSet apply to all three child
            // animators, so position, scale and fade finish together.
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(transAnim, scaleAnim, alphaAnim)
            animatorSet.duration = TMSConfigUtils.getTransitionAnimDuration()
            animatorSet.interpolator = pathInterpolator
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    hasAnimStarted.set(true)
                    // 开始动画回调监听
                    mListeners.forEach {
                        it.onAnimStart()
                    }
                }

                // Here the views are reset before hasAnimEnded is set and the listeners are told,
                // so listeners see the restored container.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    afterAnim(
                        animContainer,
                        contentViewContainer
                    )
                    hasAnimEnded.set(true)
                    // 结束动画回调监听
                    mListeners.forEach {
                        it.onAnimEnd()
                    }
                }
            })
            contentViewContainer.post {
                animatorSet.start()
            }
        }
    }

    /**
     * 动画后
     */
    protected open fun afterAnim(
        animContainer: ViewGroup,
        contentViewContainer: ViewGroup
    ) {
        // 回收资源
        contentViewContainer.alpha = 1f
        contentViewContainer.scaleX = 1f
        contentViewContainer.scaleY = 1f
        contentViewContainer.translationX = 0f
        contentViewContainer.translationY = 0f
        // Hiding the animation container removes the overlay image from view, and the content
        // container is back at full alpha, scale 1 and no translation.
        animContainer.visibility = View.GONE
    }

    /**
     * 属性动画的更新监听器
     */
    private class DoAnimUpdateListener(
        private val animImageView: ImageView?,
        private val contentViewContainer: ViewGroup,
        private val sourceX: Float,
        private val sourceY: Float,
        private val imageTargetScaleX: Float,
        private val imageTargetScaleY: Float,
        private val mainViewFromScaleX: Float,
        private val mainViewFromScaleY: Float
    ) :
        ValueAnimator.AnimatorUpdateListener {

        /**
         * Worked example at percent 0.5 with sourceX=30 and imageTargetScaleX=3.6: the image
         * translationX becomes 15 and its scaleX becomes 1+2.6*0.5=2.3.
         */
        override fun onAnimationUpdate(animator: ValueAnimator?) {
            animator?.let {
                try {
                    val percent = it.animatedValue as Float
                    val alpha = 0.3f + 1f * percent
                    // 动画图片的缩放动画
                    animImageView?.alpha = 1f - alpha
                    animImageView?.translationX = sourceX * (1f - percent)
                    animImageView?.translationY = sourceY * (1f - percent)
                    animImageView?.scaleX = 1f + (imageTargetScaleX - 1f) * percent
                    animImageView?.scaleY = 1f + (imageTargetScaleY - 1f) * percent

                    // main容器的跟animImg一样的缩放值动画
                    contentViewContainer.scaleX =
                        mainViewFromScaleX + (1f - mainViewFromScaleX) * percent
                    contentViewContainer.scaleY =
                        mainViewFromScaleY + (1f - mainViewFromScaleY) * percent
                    // Both views slide from the source corner to (0,0) by the same amount. The
                    // content container's scale moves from its starting value to 1, so about 0.278
                    // becomes about 0.639 at the halfway point.
                    contentViewContainer.translationX = sourceX * (1f - percent)
                    contentViewContainer.translationY = sourceY * (1f - percent)
                } catch (e: Exception) {
                    TMSLogger.e(
                        TAG,
                        "onAnimationUpdate error",
                        e
                    )
                }
            }
        }
    }

    /**
     * These getters hand subclasses the live objects, including the AtomicBooleans and the
     * listener list themselves, so subclasses can read and change the shared state.
     */
    protected fun getInstance() = instance

    protected fun getAnimParams() = animParams

    protected fun getHasAnimStarted() = hasAnimStarted

    protected fun getHasAnimEnded() = hasAnimEnded

    protected fun getMListeners() = mListeners

    /**
     * 动画类型
     */
    override val animType
        get() = animParams.animType

    /**
     * 添加监听
     */
    override fun addAnimListener(listener: ITransitionAnimExtension.AnimListener) {
        // 如果已经开始/结束，回调监听
        if (hasAnimStarted.get()) {
            // A listener added after the animation has started is told at once, so it does not
            // miss onAnimStart.
            listener.onAnimStart()
        }
        if (hasAnimEnded.get()) {
            listener.onAnimEnd()
            // Once the animation has ended, the listener gets both replayed callbacks and is not
            // stored, since no more events will come.
            return
        }

        mListeners.add(listener)
    }

    /**
     * 移除监听
     */
    override fun removeAnimListener(listener: ITransitionAnimExtension.AnimListener) {
        // CopyOnWriteArrayList lets a listener be removed, even from inside a callback, without
        // disturbing a forEach that is already running.
        mListeners.remove(listener)
    }

    /**
     * 注销插件
     */
    override fun onUnRegister() {
        super.onUnRegister()
        // Clearing the list on unregister means a later animation event notifies no one.
        mListeners.clear()
    }
}
