/*
 * Builds the enter and return window transitions for a scene whose target window shows a captured
 * bitmap of a source view over its own content. Before the target starts, saveState stores a
 * capture of the source view in the shared STSegmentationPrepareParam if it has no bitmap yet, and
 * returns scene-transition options. bindScene then calls buildViews to wrap the target's content
 * in a dim layer and a clipped transition group topped by that bitmap. It installs fade, clip,
 * radius and color transitions on those views, each with its own interpolator tied to a fraction
 * range of the total duration. Every method except the constructor first lets the IpChange hook
 * take the call and returns early when it does.
 */
package me.ele.lightinteraction.scene.segmentation;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.R;
import me.ele.base.log.Logger2;
import me.ele.lightinteraction.a.AnimationCurves;
import me.ele.lightinteraction.a.RangedInterpolator;
import me.ele.lightinteraction.b.TransitionListenerAdapter;
import me.ele.lightinteraction.c.ChangeClipRadiusTransition;
import me.ele.lightinteraction.c.ChangeClipRoundRectTransition;
import me.ele.lightinteraction.c.ColorTransition;
import me.ele.lightinteraction.util.ImageHelper;
import me.ele.lightinteraction.scene.base.ChainableBase;
import me.ele.lightinteraction.scene.base.ImmersiveScene;
import me.ele.lightinteraction.widget.AspectRatioView;

/**
 * A scene bound to one prepare param; the bitmap and view reference it holds are read and written
 * across saveState and buildViews.
 */
public class STSegmentationScene extends ImmersiveScene {

    private static transient /* synthetic */ IpChange $ipChange;

    private static final String STSEGMENTATION_TAG = "STSegmentation";

    /**
     * Enter and return transitions use these totals, so every range below is a fraction of 510 ms
     * on enter or 360 ms on return.
     */
    private static final long ENTER_DURATION = 510; // 进场时长
    private static final long RETURN_DURATION = 360; // 退场时长

    /**
     * The enter fade spans 0 to 50 ms of 510 (0.09803922 × 510 = 50); the second range is used by
     * the return fade: 310 to 360 ms of 360.
     */
    private static final float[] ENTER_FADE_IN_RANGE = {0.0F, 0.09803922F};
    private static final float[] ENTER_FADE_OUT_RANGE = {0.8611111F, 1.0F};

    /**
     * The enter clip runs from 50 ms to 410 ms (0.8039216 × 510 = 410), and the enter radius
     * change takes the last 100 ms, 410 to 510.
     */
    private static final float[] ENTER_CLIP_RANGE = {0.09803922F, 0.8039216F};

    private static final float[] ENTER_LINEAR_RANGE = {0.8039216F, 1.0F};

    /**
     * The return radius change takes 0 to 100 ms of 360 (0.2777778 × 360 = 100).
     */
    private static final float[] RETURN_LINEAR_RANGE = {0.0F, 0.2777778F};

    /**
     * The color changes use A on enter (130 to 180 ms of 510) and B on return (130 to 180 ms of
     * 360), so both last 50 ms.
     */
    private static final float[] SHARED_RANGE_A = {0.25490198F, 0.3529412F};
    private static final float[] SHARED_RANGE_B = {0.3611111F, 0.5F};

    /**
     * The dim layer fades over 0 to 410 ms on enter, ending with the clip, and over the full 360
     * ms on return.
     */
    private static final float[] STATUS_RANGE = {0.0F, 0.8039216F};
    private static final float[] FULL_RANGE = {0.0F, 1.0F};

    /**
     * A cubic Bézier with control points (1, 0) and (0.95, 1), shared by the enter and return
     * fades.
     */
    private static final TimeInterpolator EASE_OUT_CURVE =
            new PathInterpolator(1f, 0f, 0.95f, 1f);

    private static final TimeInterpolator ENTER_FADE_INTERPOLATOR =
            new RangedInterpolator(EASE_OUT_CURVE, ENTER_FADE_IN_RANGE);
    private static final TimeInterpolator RETURN_FADE_INTERPOLATOR =
            new RangedInterpolator(EASE_OUT_CURVE, ENTER_FADE_OUT_RANGE);

    private static final TimeInterpolator CLIP_CURVE =
            new PathInterpolator(0.1f, 0f, 0.05f, 1f);
    private static final TimeInterpolator CLIP_INTERPOLATOR =
            new RangedInterpolator(CLIP_CURVE, ENTER_CLIP_RANGE);

    private static final TimeInterpolator ENTER_LINEAR_INTERPOLATOR =
            new RangedInterpolator(new LinearInterpolator(), ENTER_LINEAR_RANGE);
    private static final TimeInterpolator RETURN_LINEAR_INTERPOLATOR =
            new RangedInterpolator(new LinearInterpolator(), RETURN_LINEAR_RANGE);

    private static final TimeInterpolator SHARED_CURVE =
            AnimationCurves.DEFAULT_INTERPOLATOR;

    private static final TimeInterpolator SHARED_INTERPOLATOR_A =
            new RangedInterpolator(SHARED_CURVE, SHARED_RANGE_A);
    private static final TimeInterpolator SHARED_INTERPOLATOR_B =
            new RangedInterpolator(SHARED_CURVE, SHARED_RANGE_B);

    private static final TimeInterpolator SMOOTH_CURVE =
            new PathInterpolator(0.33f, 0f, 0.67f, 1f);

    private static final TimeInterpolator STATUS_INTERPOLATOR =
            new RangedInterpolator(SMOOTH_CURVE, STATUS_RANGE);
    private static final TimeInterpolator FULL_INTERPOLATOR =
            new RangedInterpolator(SMOOTH_CURVE, FULL_RANGE);

    /**
     * Source of the captured bitmap, the clip area and the corner radius; saveState may set its
     * bitmap before buildViews reads it.
     */
    @NonNull
    private final STSegmentationPrepareParam prepareParam;

    public STSegmentationScene(@NonNull STSegmentationPrepareParam prepareParam) {
        this.prepareParam = prepareParam;
    }

    /**
     * When the hook does not take the call, this returns a new scene wrapping the given param.
     */
    public static ImmersiveScene create(@NonNull STSegmentationPrepareParam prepareParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113597")) {
            return (ImmersiveScene) ipChange.ipc$dispatch("113597", new Object[]{prepareParam});
        }
        return new STSegmentationScene(prepareParam);
    }

    /**
     * Adds nothing to the base class; it exists only so the hook can take the call.
     */
    @Override
    public void onActivityReady(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113584")) {
            ipChange.ipc$dispatch("113584", new Object[]{this, activity});
        } else {
            super.onActivityReady(activity);
        }
    }

    @Override
    public Bundle saveState(Activity sourceActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113568")) {
            return (Bundle) ipChange.ipc$dispatch("113568", new Object[]{this, sourceActivity});
        } else if (sourceActivity == null) {
            return null;
        } else {
            // The capture is done only once; a bitmap set earlier is kept and later shown by
            // buildViews.
            if (prepareParam.getBitmap() == null) {
                // 还没有截图时，从源视图截取
                STSegmentationPrepareParam sTSegmentationPrepareParam = this.prepareParam;
                sTSegmentationPrepareParam.setBitmap(ImageHelper.capture(sTSegmentationPrepareParam.viewRef.get()));
            }
            // The options carry no shared elements; they make the target window run the enter and
            // return transitions that bindScene installs.
            return ActivityOptions.makeSceneTransitionAnimation(sourceActivity).toBundle();
        }
    }

    @Override
    public void bindScene(Activity targetActivity, ChainableBase chainableBase) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113557")) {
            ipChange.ipc$dispatch("113557", new Object[]{this, targetActivity, chainableBase});
            return;
        }
        // 重新组织内容视图层级
        SceneViews sceneViews = buildViews(targetActivity);
        // buildViews already returns null for a null activity, so calling it before this check is
        // harmless; if the views could not be built, no transition is installed.
        if (targetActivity == null || sceneViews == null) {
            return;
        }
        // The window background fades over the full 510 ms while entering; the listener below
        // shortens this once enter ends.
        if (targetActivity.getWindow() != null) {
            targetActivity.getWindow().setTransitionBackgroundFadeDuration(ENTER_DURATION);
        }

        TransitionSet sharedSet = new TransitionSet();
        Fade fadeEnter = new Fade();
        ChangeClipRoundRectTransition clipEnter = new ChangeClipRoundRectTransition(true, prepareParam.area, prepareParam.radius);
        ChangeClipRadiusTransition radiusEnter = new ChangeClipRadiusTransition(true, prepareParam.radius);
        ColorTransition colorEnter = new ColorTransition(true, sceneViews.imageContainer);

        sharedSet.addTransition(fadeEnter);
        sharedSet.addTransition(clipEnter);
        sharedSet.addTransition(radiusEnter);
        sharedSet.addTransition(colorEnter);
        // Only the transition group is targeted, so all four transitions act on that one group
        // holding the content and the bitmap image.
        sharedSet.addTarget(sceneViews.transitionGroup);

        Fade contentFadeEnter = new Fade();
        contentFadeEnter.addTarget(sceneViews.dimView);

        // The system bar backgrounds fade alongside the scene; this same Fade instance is reused
        // in the return transition.
        Fade barsFade = new Fade();
        barsFade.addTarget(android.R.id.statusBarBackground);
        barsFade.addTarget(android.R.id.navigationBarBackground);

        TransitionSet enterTransition = new TransitionSet();
        enterTransition.addTransition(sharedSet);
        enterTransition.addTransition(contentFadeEnter);
        enterTransition.addTransition(barsFade);
        enterTransition.setDuration(ENTER_DURATION);
        // The set runs linearly, so each child's own interpolator alone decides where in the 510
        // ms its change happens.
        enterTransition.setInterpolator(new LinearInterpolator());

        fadeEnter.setInterpolator(ENTER_FADE_INTERPOLATOR);
        clipEnter.setInterpolator(CLIP_INTERPOLATOR);
        radiusEnter.setInterpolator(ENTER_LINEAR_INTERPOLATOR);
        colorEnter.setInterpolator(SHARED_INTERPOLATOR_A);
        contentFadeEnter.setInterpolator(STATUS_INTERPOLATOR);

        // 进场结束后把窗口背景渐变时长设为 1ms
        WeakReference<Activity> activityRef = new WeakReference<>(targetActivity);
        enterTransition.addListener(new TransitionListenerAdapter() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onTransitionEnd(Transition transition) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "113617")) {
                    ipChange.ipc$dispatch("113617", new Object[]{this, transition});
                    return;
                }
                // After enter ends, window background fades take 1 ms, so the return does not
                // replay the 510 ms background fade.
                super.onTransitionEnd(transition);
                Activity activity = activityRef.get();
                Logger2.verbose(STSEGMENTATION_TAG, "onTransitionEnd activityRef=" + activity);
                if (activity != null && activity.getWindow() != null) {
                    activity.getWindow().setTransitionBackgroundFadeDuration(1);
                }
            }
        });
        targetActivity.getWindow().setEnterTransition(enterTransition);
        // Excludes the view with id scene_transition_segment0 from the shared element enter
        // transition.
        targetActivity.getWindow()
                .getSharedElementEnterTransition()
                .excludeTarget(R.id.scene_transition_segment0, true);

        // Mirrors the enter set with false passed to each custom transition and the same area,
        // radius and image container.
        TransitionSet returnSet = new TransitionSet();
        Fade fadeReturn = new Fade();
        ChangeClipRoundRectTransition clipReturn = new ChangeClipRoundRectTransition(false, prepareParam.area, prepareParam.radius);
        ChangeClipRadiusTransition radiusReturn = new ChangeClipRadiusTransition(false, prepareParam.radius);
        ColorTransition colorReturn = new ColorTransition(false, sceneViews.imageContainer);

        returnSet.addTransition(fadeReturn);
        returnSet.addTransition(clipReturn);
        returnSet.addTransition(radiusReturn);
        returnSet.addTransition(colorReturn);
        returnSet.addTarget(sceneViews.transitionGroup);

        Fade contentFadeReturn = new Fade();
        contentFadeReturn.addTarget(sceneViews.dimView);

        TransitionSet returnTransition = new TransitionSet();
        returnTransition.addTransition(returnSet);
        returnTransition.addTransition(contentFadeReturn);
        returnTransition.addTransition(barsFade);
        returnTransition.setDuration(RETURN_DURATION);
        returnTransition.setInterpolator(new LinearInterpolator());

        fadeReturn.setInterpolator(RETURN_FADE_INTERPOLATOR);
        // Unlike enter, the return clip uses the raw curve over all 360 ms instead of a ranged
        // slice.
        clipReturn.setInterpolator(CLIP_CURVE);
        radiusReturn.setInterpolator(RETURN_LINEAR_INTERPOLATOR);
        colorReturn.setInterpolator(SHARED_INTERPOLATOR_B);
        contentFadeReturn.setInterpolator(FULL_INTERPOLATOR);

        targetActivity.getWindow().setReturnTransition(returnTransition);
    }

    /**
     * Replaces the first child of android.R.id.content with a new root: the dim view at index 0,
     * then the transition group holding the original content with an image container above it.
     * Returns null if the container is missing or empty, or if any step throws.
     */
    private SceneViews buildViews(Activity targetActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113573")) {
            return (SceneViews) ipChange.ipc$dispatch("113573", new Object[]{this, targetActivity});
        } else if (targetActivity == null) {
            return null;
        } else {
            View decorView = targetActivity
                    .findViewById(android.R.id.content);
            if (!(decorView instanceof ViewGroup)
                    || ((ViewGroup) decorView).getChildCount() <= 0) {
                return null;
            }

            try {
                FrameLayout root = new FrameLayout(targetActivity);

                ViewGroup group = (ViewGroup) decorView;
                View content = group.getChildAt(0);

                // The original layout params move to the new root, so it takes the content's old
                // place and size.
                ViewGroup.LayoutParams contentLp = content.getLayoutParams();
                group.removeView(content);

                group.addView(root, 0, contentLp);

                View dimView = new View(targetActivity);
                // Alpha 64 of 255 draws a black layer at about 25% opacity behind the transition
                // group.
                dimView.setBackgroundColor(Color.argb(64, 0, 0, 0));
                root.addView(dimView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                FrameLayout transitionGroup = new FrameLayout(targetActivity);
                // Makes the transition framework animate the group and its children as one view;
                // clipping to the outline lets the clip transitions trim all of it.
                transitionGroup.setTransitionGroup(true);
                transitionGroup.setClipToOutline(true);
                root.addView(transitionGroup, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                transitionGroup.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                FrameLayout imageContainer = new FrameLayout(targetActivity);
                // Added after the content, so the white background and the image draw on top of
                // it.
                transitionGroup.addView(imageContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                View background = new View(targetActivity);
                background.setBackgroundColor(Color.WHITE);
                imageContainer.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                Bitmap bitmap = prepareParam.getBitmap();
                AspectRatioView imageView = new AspectRatioView(targetActivity);
                // A missing or zero-sized bitmap leaves the image view blank, keeping the division
                // below safe; e.g. 1080 × 1920 gives a ratio of 0.5625.
                if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    imageView.setAspectRatio(bitmap.getWidth() * 1f / bitmap.getHeight());
                    imageView.setBackground(new BitmapDrawable(targetActivity.getResources(), bitmap));
                }

                imageContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                return new SceneViews(dimView, transitionGroup, imageContainer);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return null;
        }
    }
}
