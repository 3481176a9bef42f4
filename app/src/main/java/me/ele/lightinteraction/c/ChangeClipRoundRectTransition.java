/*
 * Moves a shared-element view between two geometries. One is the helper geometry, taken from a
 * caller-supplied rectangle. The other is the view's own current scale, translation and outline
 * clip rect. captureValues records scale, translationX, translationY and clip rect for both ends,
 * and entering decides which end uses the rectangle. createAnimator applies the start values to
 * the start view at once and runs the scale, clip-rect and translation animators together. The
 * clip is driven through a ClipViewOutlineProvider. Scaling is pinned to the top edge so that
 * translateY can equal the rectangle's top.
 */
package me.ele.lightinteraction.c;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.RectEvaluator;
import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.lightinteraction.outline.ClipViewOutlineProvider;

/**
 * 给 startView 设置圆角裁剪路径 并做过程动画
 */

public class ChangeClipRoundRectTransition extends Transition {

    private static transient IpChange $ipChange;
    private static final String TRANSITION_NAME = "ChangeClipRoundRect";
    protected static final String PROP_SCALE = "ChangeClipRoundRect::scale";
    protected static final String PROP_CLIP_RECT = "ChangeClipRoundRect::clipRect";
    protected static final String PROP_CLIP_BOUNDS = "ChangeClipRoundRect::clipBounds";
    protected static final String PROP_TRANSLATE_Y = "ChangeTranslateY::translateY";
    protected static final String PROP_TRANSLATE_X = "ChangeTranslateY::translateX";

    /**
     * entering picks the helper end as in the radius transition. relativeRect is the rectangle
     * given by the caller, and cachedRect keeps the view-relative rect from the most recent
     * helper-side capture.
     */
    final boolean entering;
    final Rect relativeRect;
    final float endRadius;
    Rect cachedRect;

    public ChangeClipRoundRectTransition(boolean isEntering, Rect relativeRect, float endRadius) {
        this.entering = isEntering;
        this.relativeRect = relativeRect;
        this.endRadius = endRadius;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113644")) {
            ipChange.ipc$dispatch("113644", new Object[]{this, transitionValues});
            return;
        }
        captureValues(transitionValues, true);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113638")) {
            ipChange.ipc$dispatch("113638", new Object[]{this, transitionValues});
            return;
        }
        captureValues(transitionValues, false);
    }

    /**
     * Caches the converted rect in the scene_transition_input_relative_rect tag. After the first
     * call, later calls return the cached rect even if a different inputRelativeRect is passed.
     */
    @NonNull
    public static Rect getRelativeRect(@NonNull View view, @NonNull Rect inputRelativeRect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113676")) {
            return (Rect) ipChange.ipc$dispatch("113676", new Object[]{view, inputRelativeRect});
        }
        Object relativeRectTag = view.getTag(R.id.scene_transition_input_relative_rect);
        if (!(relativeRectTag instanceof Rect)) {
            //如果传入的是相对于缩放view的相对区域,需要减去view的全局坐标(边框等)
            Rect decorRect = new Rect();
            view.getGlobalVisibleRect(decorRect);

            Rect offsetedRect = new Rect(inputRelativeRect);
            // Moves the rect by the view's global top-left. An input of (100, 300, 640, 600) with
            // the view visible from (0, 80) becomes (100, 220, 640, 520).
            offsetedRect.offset(-decorRect.left, -decorRect.top);
            relativeRectTag = offsetedRect;

            view.setTag(R.id.scene_transition_input_relative_rect, relativeRectTag);
        }

        return (Rect) relativeRectTag;
    }

    protected void captureValues(TransitionValues transitionValues, boolean isStart) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113655")) {
            ipChange.ipc$dispatch("113655", new Object[]{this, transitionValues, isStart});
            return;
        }
        if (transitionValues == null) {
            return;
        }
        float scale;
        float translateY;
        float translateX;
        Rect clipRect;

        // This branch is the helper side, which is the start when entering and the end when
        // exiting.
        if (entering && isStart || !entering && !isStart) {
            //辅助View的Outline裁剪区域,由起始view 调节范围
            cachedRect = getRelativeRect(transitionValues.view, relativeRect);
            // Scale fits the view's width to the rect's width. A 1080-wide view and a 540-wide
            // rect give 0.5.
            scale = cachedRect.width() * 1.0f / transitionValues.view.getWidth();
            // The clip height is in unscaled view pixels and keeps the rect's aspect ratio. For a
            // 540x300 rect on a 1080-wide view it is 1080*300/540 = 600, which is 300 after the
            // 0.5 scale. A zero-width rect gives height 0 instead of dividing by zero.
            clipRect = new Rect(0, 0, transitionValues.view.getWidth(), cachedRect.width() == 0 ? 0 : transitionValues.view.getWidth() * cachedRect.height() / cachedRect.width());
            translateY = cachedRect.top;
            // Moves the view's centre onto the rect's centre using integer division. Left 100,
            // width 540 and a view width of 1080 give 100 + 270 - 540 = -170. This lines up when
            // the horizontal pivot is at the view's centre.
            translateX = cachedRect.left + cachedRect.width() / 2 - transitionValues.view.getWidth() / 2;

        } else {
            //原始View的ClipRect
            {
                //原始View的Outline裁剪区域在设置了OutlineProvider的情况下,取其Outline的值
                if (transitionValues.view.getOutlineProvider() instanceof ClipViewOutlineProvider) {
                    ClipViewOutlineProvider provider = (ClipViewOutlineProvider) transitionValues.view.getOutlineProvider();
                    clipRect = provider.getClipRect();
                } else {
                    //参照AOSP 原View如果没有设置OutlineProvider,我们这里就视为没有圆角 也没有值
                    clipRect = null;
                }
            }

            //原始View的scale
            {
                // On the view's own side, the current scaleX stands for both axes, because the
                // animator drives scaleX and scaleY together.
                scale = transitionValues.view.getScaleX();
            }

            //原始View的translate
            {
                translateY = transitionValues.view.getTranslationY();
            }

            //原始View的translate x
            {
                translateX = transitionValues.view.getTranslationX();
            }
        }
        transitionValues.values.put(PROP_TRANSLATE_X, translateX);
        transitionValues.values.put(PROP_TRANSLATE_Y, translateY);

        transitionValues.values.put(PROP_SCALE, scale);
        transitionValues.values.put(PROP_CLIP_RECT, clipRect);
        // Full view bounds are stored only when there is no clip rect, so createAnimator can
        // animate between a clip rect and the whole view.
        if (clipRect == null) {
            transitionValues.values.put(PROP_CLIP_BOUNDS, new Rect(0, 0, transitionValues.view.getWidth(), transitionValues.view.getHeight()));
        }
    }

    /**
     * Returns null when either side is missing. Otherwise it returns null, a single animator, or
     * an AnimatorSet, depending on how many properties actually change.
     */
    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113665")) {
            return (Animator) ipChange.ipc$dispatch("113665", new Object[]{this, sceneRoot, startValues, endValues});
        }
        if (startValues == null || endValues == null) {
            return null;
        }

        // Reuses the start view's own ClipViewOutlineProvider when it has one. Otherwise a new
        // provider is built for that view.
        ClipViewOutlineProvider clipViewOutlineProvider;
        if (startValues.view.getOutlineProvider() instanceof ClipViewOutlineProvider) {
            clipViewOutlineProvider = (ClipViewOutlineProvider) startValues.view.getOutlineProvider();
        } else {
            clipViewOutlineProvider = new ClipViewOutlineProvider(startValues.view);
        }

        Animator transitionAnimator = null;

        Animator scaleAnimator = null;
        Animator clipRectAnimator = null;
        Animator translateYAnimator = null;
        Animator translateXAnimator = null;

        {
            //ScaleAnimator
            {
                if (startValues.values.containsKey(PROP_SCALE) && endValues.values.containsKey(PROP_SCALE)) {
                    float startScale = (float) startValues.values.get(PROP_SCALE);
                    float endScale = (float) endValues.values.get(PROP_SCALE);

                    // Scale is animated only when the two ends differ.
                    if (Float.compare(startScale, endScale) != 0) {
                        //以view顶部为缩放基点
                        startValues.view.setPivotY(0.0f);

                        // Applying the start scale now keeps the first frame from showing the view
                        // at its old scale. Pivot Y 0 keeps the top edge fixed, which is what lets
                        // translateY equal the rect's top.
                        startValues.view.setScaleX(startScale);
                        startValues.view.setScaleY(startScale);

                        scaleAnimator = new AnimatorSet();
                        ((AnimatorSet) scaleAnimator).playTogether(
                                ObjectAnimator.ofFloat(startValues.view, "scaleX", startScale, endScale),
                                ObjectAnimator.ofFloat(startValues.view, "scaleY", startScale, endScale)
                        );
                    }
                }
            }

            //ClipRectAnimator
            {
                if (startValues.values.containsKey(PROP_CLIP_RECT) && endValues.values.containsKey(PROP_CLIP_RECT)) {
                    Rect startRect = (Rect) startValues.values.get(PROP_CLIP_RECT);
                    Rect endRect = (Rect) endValues.values.get(PROP_CLIP_RECT);
                    // Nothing is animated when both ends have no clip rect. If only one end is
                    // null, that end takes the full view bounds from PROP_CLIP_BOUNDS.
                    if (startRect != null || endRect != null) {
                        //需要在Animator end的时候把clipRect置为null
                        boolean needClipRectMissingHere = endRect == null;

                        if (startRect == null) {
                            startRect = (Rect) startValues.values.get(PROP_CLIP_BOUNDS);
                        } else if (endRect == null) {
                            endRect = (Rect) endValues.values.get(PROP_CLIP_BOUNDS);
                        }

                        // Rects that are equal, checked after the fallback, produce no clip
                        // animation.
                        if (!startRect.equals(endRect)) {
                            // The provider's elevation is saved and raised to 10 for the run. The
                            // end listener puts the saved value back.
                            final float originElevation = clipViewOutlineProvider.getElevation();
                            //设置阴影大小 让动画过程中阴影有一点
                            clipViewOutlineProvider.setClipRect(startRect);
                            clipViewOutlineProvider.setElevation(10.0f);

                            // The provider's clipRect property is animated by name, and
                            // RectEvaluator interpolates each edge separately.
                            clipRectAnimator = ObjectAnimator.ofObject(clipViewOutlineProvider, "clipRect", new RectEvaluator(), startRect, endRect);

                            final boolean clearClipRect = needClipRectMissingHere;
                            final ClipViewOutlineProvider provider = clipViewOutlineProvider;
                            clipRectAnimator.addListener(new AnimatorListenerAdapter() {
                                private static transient IpChange $ipChange;

                                // When the end had no clip rect, the clip is cleared after the
                                // run. This leaves the provider without a clip, the same as the
                                // captured end.
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    IpChange listenerIpChange = $ipChange;
                                    if (AndroidInstantRuntime.support(listenerIpChange, "113609")) {
                                        listenerIpChange.ipc$dispatch("113609", new Object[]{this, animation});
                                        return;
                                    }
                                    //最终startView会消失,所以这里值还原成null
                                    if (clearClipRect) {
                                        provider.setClipRect(null);
                                    }
                                    provider.setElevation(originElevation);
                                }
                            });
                        }
                    }
                }
            }

            //TranslateYAnimator
            {
                //需要做translate动画的地方,把view的translateY直接设置为 scale后的效果,需要这个rect.top值.敏感!
                if (startValues.values.containsKey(PROP_TRANSLATE_Y) && endValues.values.containsKey(PROP_TRANSLATE_Y)) {
                    float startTranslateY = (float) startValues.values.get(PROP_TRANSLATE_Y);
                    float endTranslateY = (float) endValues.values.get(PROP_TRANSLATE_Y);
                    // Translation is animated only when the ends differ, and the start value is
                    // applied first so the first frame is already in place.
                    if (startTranslateY != endTranslateY) {
                        startValues.view.setTranslationY(startTranslateY);
                        translateYAnimator = ObjectAnimator.ofFloat(startValues.view, "translationY", startTranslateY, endTranslateY);
                    }
                }
            }

            //TranslateXAnimator
            {
                //需要做translate动画的地方,把view的translateX直接设置为 scale后的效果,需要这个rect.centerX值.敏感!
                if (startValues.values.containsKey(PROP_TRANSLATE_X) && endValues.values.containsKey(PROP_TRANSLATE_X)) {
                    float startTranslateX = (float) startValues.values.get(PROP_TRANSLATE_X);
                    float endTranslateX = (float) endValues.values.get(PROP_TRANSLATE_X);
                    if (startTranslateX != endTranslateX) {
                        startValues.view.setTranslationX(startTranslateX);
                        translateXAnimator = ObjectAnimator.ofFloat(startValues.view, "translationX", startTranslateX, endTranslateX);
                    }
                }
            }

            // All collected animators run together, so the order in which they are added does not
            // change timing.
            List<Animator> animatorList = new ArrayList<>();

            if (scaleAnimator != null) {
                animatorList.add(scaleAnimator);
            }

            if (clipRectAnimator != null) {
                animatorList.add(clipRectAnimator);
            }

            if (translateYAnimator != null) {
                animatorList.add(translateYAnimator);
            }

            if (translateXAnimator != null) {
                animatorList.add(translateXAnimator);
            }

            // Returning null means the transition does not animate this view. A single animator is
            // returned without wrapping it in a set.
            if (animatorList.size() == 0) {
                transitionAnimator = null;
            } else if (animatorList.size() == 1) {
                transitionAnimator = animatorList.get(0);
            } else {
                transitionAnimator = new AnimatorSet();
                ((AnimatorSet) transitionAnimator).playTogether(animatorList);
            }
        }

        return transitionAnimator;
    }
}
