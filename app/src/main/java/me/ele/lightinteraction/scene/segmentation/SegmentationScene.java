/*
 * Wraps an activity's content in layered views and gives its window enter and return transitions
 * that clip the content from prepareParam.region with prepareParam.radius. createExtras stores a
 * screenshot of the source view in the shared prepareParam if it has none, then returns
 * scene-transition options. onDecorate first rebuilds the content tree through
 * wrapContentWithBars: a mask, a clip container and a screenshot layer. It then builds the enter
 * and return TransitionSets that target those views. Each child transition gets its own
 * interpolator from a base curve and a range array, so the fade, clip, radius and overlay fade
 * play in staggered windows of one 510 ms entry or one 360 ms return.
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

import java.lang.ref.WeakReference;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.lightinteraction.helper.ScreenshotUtils;
import me.ele.lightinteraction.interpolator.MotionInterpolators;
import me.ele.lightinteraction.interpolator.RangedInterpolator;
import me.ele.lightinteraction.listener.TransitionListenerAdapter;
import me.ele.lightinteraction.scene.transition.ChainableScene;
import me.ele.lightinteraction.scene.transition.SceneDecorator;
import me.ele.lightinteraction.transition.ChangeClipRadiusTransition;
import me.ele.lightinteraction.c.ChangeClipRoundRectTransition;
import me.ele.lightinteraction.transition.ContentFadeTransition;
import me.ele.lightinteraction.widget.AspectRatioView;

@SuppressWarnings("WeakerAccess")
public class SegmentationScene extends SceneDecorator {

    private static final String TAG = "STSegmentation";

    /**
     * Lengths are in milliseconds. The range fractions below use denominators 51 and 36, which fit
     * these lengths: 5/51 of 510 ms is 50 ms.
     */
    private static final long ENTER_DURATION = 510;
    private static final long RETURN_DURATION = 360;

    /**
     * Enter fade window for the clip container runs from 0 to 5/51, which is the first 50 ms of
     * 510 ms.
     */
    private static final float[] FADE_OUT_RANGE = {0, (float) 5 / 51f};

    /**
     * Return fade window runs from 31/36 to 1, which is 310 ms to 360 ms of the return.
     */
    private static final float[] LATE_FADE_RANGE = {(float) 31 / 36f, 1};

    private static final TimeInterpolator EASE_OUT_INTERPOLATOR = new PathInterpolator(1f, 0f, 0.95f, 1f);


    /**
     * Each RangedInterpolator pairs a base curve with one range array. These two drive the enter
     * and return Fade on the clip container.
     */
    private static final TimeInterpolator ENTER_FADE_INTERPOLATOR = new RangedInterpolator(EASE_OUT_INTERPOLATOR, FADE_OUT_RANGE);

    private static final TimeInterpolator RETURN_FADE_INTERPOLATOR = new RangedInterpolator(EASE_OUT_INTERPOLATOR, LATE_FADE_RANGE);

    /**
     * Clip window on entry runs from 50 ms to 410 ms of 510 ms and starts where the fade window
     * ends.
     */
    private static final float[] CLIP_RANGE = {(float) 5 / 51f, (float) 41 / 51f};

    private static final TimeInterpolator CLIP_BASE_INTERPOLATOR = new PathInterpolator(0.1f, 0f, 0.05f, 1f);

    private static final TimeInterpolator ENTER_CLIP_INTERPOLATOR = new RangedInterpolator(CLIP_BASE_INTERPOLATOR, CLIP_RANGE);

    /**
     * Radius windows: the last 100 ms on entry (410 to 510 ms), and the first 100 ms on return,
     * since 1/3.6 of 360 ms is 100 ms.
     */
    private static final float[] ENTER_IMAGE_RANGE = {(float) 41 / 51f, 1};
    private static final float[] RETURN_IMAGE_RANGE = {0, 1f / 3.6f};

    private static final TimeInterpolator ENTER_IMAGE_INTERPOLATOR = new RangedInterpolator(new LinearInterpolator(), ENTER_IMAGE_RANGE);

    private static final TimeInterpolator RETURN_IMAGE_INTERPOLATOR = new RangedInterpolator(new LinearInterpolator(), RETURN_IMAGE_RANGE);

    /**
     * Overlay fade windows both span 130 ms to 180 ms, because 13/51 of 510 ms and 13/36 of 360 ms
     * are both 130 ms.
     */
    private static final float[] ENTER_SHARED_RANGE = {13f / 51f, 18f / 51f};
    private static final float[] RETURN_SHARED_RANGE = {13f / 36f, 18f / 36f};
    private static final TimeInterpolator SHARED_BASE_INTERPOLATOR = MotionInterpolators.SHARP_CURVE;
    private static final TimeInterpolator ENTER_SHARED_INTERPOLATOR = new RangedInterpolator(SHARED_BASE_INTERPOLATOR, ENTER_SHARED_RANGE);

    private static final TimeInterpolator RETURN_SHARED_INTERPOLATOR = new RangedInterpolator(SHARED_BASE_INTERPOLATOR, RETURN_SHARED_RANGE);


    /**
     * Mask fade runs from 0 to 410 ms on entry, ending with the clip window, and across the whole
     * 360 ms on return.
     */
    private static final float[] ENTER_MOVE_RANGE = {0f, (float) 41 / 51f};
    private static final float[] RETURN_MOVE_RANGE = {0, 1f};
    private static final TimeInterpolator STANDARD_INTERPOLATOR = new PathInterpolator(0.33f, 0, 0.67f, 1f);


    private static final TimeInterpolator ENTER_MOVE_INTERPOLATOR = new RangedInterpolator(STANDARD_INTERPOLATOR, ENTER_MOVE_RANGE);

    private static final TimeInterpolator RETURN_MOVE_INTERPOLATOR = new RangedInterpolator(STANDARD_INTERPOLATOR, RETURN_MOVE_RANGE);

    /**
     * The caller and this scene share this object. createExtras may fill in its bitmap,
     * wrapContentWithBars reads that bitmap, and region and radius seed the clip transitions.
     */
    @NonNull
    private final STSegmentationPrepareParam prepareParam;

    public SegmentationScene(@NonNull STSegmentationPrepareParam param) {
        this.prepareParam = param;
    }

    public static SceneDecorator create(@NonNull STSegmentationPrepareParam param) {
        return new SegmentationScene(param);
    }

    @Override
    public void prepareScene(@NonNull Activity activity) {
        super.prepareScene(activity);
    }

    @Override
    public Bundle createExtras(Activity activity) {
        if (activity == null) {
            return null;
        }
        // A screenshot is taken only when no bitmap is set yet. A bitmap that is already present
        // is kept, and wrapContentWithBars later shows it as the overlay image.
        if (prepareParam.getBitmap() == null) {
            prepareParam.setBitmap(ScreenshotUtils.capture(prepareParam.viewRef.get()));
        }
        // These scene-transition options let the launched window run the window transitions that
        // onDecorate sets.
        return ActivityOptions.makeSceneTransitionAnimation(activity).toBundle();
    }

    @Override
    public void onDecorate(Activity activity, ChainableScene chain) {
        // The content is rebuilt before any transition is made, because every view targeted below
        // is one this call returns.
        TransitionViews views = wrapContentWithBars(activity);
        if (activity == null) {
            return;
        }

        if (activity.getWindow() != null) {
            // The window background fades over the full enter length. The end listener below
            // shortens this afterwards.
            activity.getWindow().setTransitionBackgroundFadeDuration(ENTER_DURATION);
        }

        /**
         * set segmentation enter transition
         */
        TransitionSet contentEnterSet = new TransitionSet();
        Fade contentEnterFade = new Fade();
        ChangeClipRoundRectTransition contentEnterClip = new ChangeClipRoundRectTransition(true, prepareParam.region, prepareParam.radius);
        ChangeClipRadiusTransition contentEnterRadius = new ChangeClipRadiusTransition(true, prepareParam.radius);
        ContentFadeTransition contentEnterContentFade = new ContentFadeTransition(true, views.contentView);
        contentEnterSet.addTransition(contentEnterFade);
        contentEnterSet.addTransition(contentEnterClip);
        contentEnterSet.addTransition(contentEnterRadius);
        contentEnterSet.addTransition(contentEnterContentFade);
        // Only clipView is targeted, and it is a transition group, so all four child transitions
        // act on it as one unit.
        contentEnterSet.addTarget(views.clipView);

        Fade imageEnterFade = new Fade();
        imageEnterFade.addTarget(views.maskView);

        Fade statusBarEnterFade = new Fade();
        // The system bar backgrounds are separate views in the window, so they are added by id to
        // fade along with the content.
        statusBarEnterFade.addTarget(android.R.id.statusBarBackground);
        statusBarEnterFade.addTarget(android.R.id.navigationBarBackground);

        TransitionSet enterTransition = new TransitionSet();
        enterTransition.addTransition(contentEnterSet);
        enterTransition.addTransition(imageEnterFade);
        enterTransition.addTransition(statusBarEnterFade);
        // setDuration and setInterpolator on the set apply to its children. The interpolators for
        // each child are therefore set after this so they replace the linear one. The status-bar
        // fade gets no interpolator of its own and stays linear.
        enterTransition.setDuration(ENTER_DURATION);
        enterTransition.setInterpolator(new LinearInterpolator());

        contentEnterFade.setInterpolator(ENTER_FADE_INTERPOLATOR);
        contentEnterClip.setInterpolator(ENTER_CLIP_INTERPOLATOR);
        contentEnterRadius.setInterpolator(ENTER_IMAGE_INTERPOLATOR);
        contentEnterContentFade.setInterpolator(ENTER_SHARED_INTERPOLATOR);
        imageEnterFade.setInterpolator(ENTER_MOVE_INTERPOLATOR);

        // The activity is held weakly so the listener kept by the window transition does not keep
        // the activity alive.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        enterTransition.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                super.onTransitionEnd(transition);

                Activity acti = activityRef.get();
                LogUtil2.info(TAG, "onTransitionEnd activityRef=" + acti);
                if (acti != null) {
                    if (acti.getWindow() != null) {
                        // After entry the background fade drops to 1 ms, so later window
                        // transitions, such as the return, do not fade the background over 510 ms.
                        acti.getWindow().setTransitionBackgroundFadeDuration(1);
                    }
                }
            }
        });
        activity.getWindow().setEnterTransition(enterTransition);
        activity.getWindow().getSharedElementEnterTransition().excludeTarget(R.id.scene_transition_segment0, true);


        /**
         * set segmentation return transition
         */
        TransitionSet contentReturnSet = new TransitionSet();
        Fade contentExitFade = new Fade();
        // The return side mirrors entry with the flag set to false and the same region and radius.
        ChangeClipRoundRectTransition contentExitClip = new ChangeClipRoundRectTransition(false, prepareParam.region, prepareParam.radius);
        ChangeClipRadiusTransition contentExitRadius = new ChangeClipRadiusTransition(false, prepareParam.radius);
        ContentFadeTransition contentExitContentFade = new ContentFadeTransition(false, views.contentView);
        contentReturnSet.addTransition(contentExitFade);
        contentReturnSet.addTransition(contentExitClip);
        contentReturnSet.addTransition(contentExitRadius);
        contentReturnSet.addTransition(contentExitContentFade);
        contentReturnSet.addTarget(views.clipView);

        Fade imageReturnFade = new Fade();
        imageReturnFade.addTarget(views.maskView);

        TransitionSet returnTransitionSet = new TransitionSet();
        returnTransitionSet.addTransition(contentReturnSet);
        returnTransitionSet.addTransition(imageReturnFade);
        // The status-bar Fade instance from entry is reused here.
        returnTransitionSet.addTransition(statusBarEnterFade);
        returnTransitionSet.setDuration(RETURN_DURATION);
        returnTransitionSet.setInterpolator(new LinearInterpolator());

        contentExitFade.setInterpolator(RETURN_FADE_INTERPOLATOR);
        // The clip uses the bare curve with no range, so it spans the whole 360 ms return.
        contentExitClip.setInterpolator(CLIP_BASE_INTERPOLATOR);
        contentExitRadius.setInterpolator(RETURN_IMAGE_INTERPOLATOR);
        contentExitContentFade.setInterpolator(RETURN_SHARED_INTERPOLATOR);
        imageReturnFade.setInterpolator(RETURN_MOVE_INTERPOLATOR);

        activity.getWindow().setReturnTransition(returnTransitionSet);
    }

    /**
     * Returns null when there is no activity, when android.R.id.content is not a ViewGroup or has
     * no children, or when any step throws. The resulting tree: internalContent holds maskView at
     * the back and clipView in front. clipView holds the first original child and, above it,
     * contentView with a white layer and the screenshot.
     */
    private TransitionViews wrapContentWithBars(Activity activity) {
        if (activity == null) {
            return null;
        }
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup) || ((ViewGroup) content).getChildCount() <= 0) {
            return null;
        }
        try {
            FrameLayout internalContent = new FrameLayout(activity);
            ViewGroup viewContent = ((ViewGroup) content);
            View originContent = viewContent.getChildAt(0);
            ViewGroup.LayoutParams layoutParams = originContent.getLayoutParams();
            // Only the first child is moved. It is removed first so it has no parent when clipView
            // adopts it, and the wrapper takes its index and layout params.
            viewContent.removeView(originContent);
            viewContent.addView(internalContent, 0, layoutParams);

            View maskView = new View(activity);
            // Alpha 64 out of 255 makes a black layer at about 25% opacity behind the clipped
            // content.
            maskView.setBackgroundColor(Color.argb(64, 0x00, 0x00, 0x00));
            internalContent.addView(maskView, 0, new FrameLayout.LayoutParams(-1, -1));

            FrameLayout clipView = new FrameLayout(activity);
            // As a transition group, clipView animates as one view. Clipping to its outline makes
            // any outline set on it crop both the real content and the overlay.
            clipView.setTransitionGroup(true);
            clipView.setClipToOutline(true);
            internalContent.addView(clipView, 1, new FrameLayout.LayoutParams(-1, -1));
            clipView.addView(originContent, new FrameLayout.LayoutParams(-1, -1));

            FrameLayout contentView = new FrameLayout(activity);
            // Added after originContent, so the screenshot layer draws on top of the real content.
            clipView.addView(contentView, new FrameLayout.LayoutParams(-1, -1));

            View background = new View(activity);
            background.setBackgroundColor(Color.WHITE);
            contentView.addView(background, new FrameLayout.LayoutParams(-1, -1));

            Bitmap bitmap = prepareParam.getBitmap();
            AspectRatioView drawContentImageView = new AspectRatioView(activity);
            // With a missing or zero-sized bitmap, the ratio stays 0 and no background is set, so
            // only the white layer shows.
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                // Example: a 1080x1920 capture gives a ratio of 0.5625.
                drawContentImageView.setAspectRatio(1.0f * bitmap.getWidth() / bitmap.getHeight());
                drawContentImageView.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
            }
            contentView.addView(drawContentImageView, new FrameLayout.LayoutParams(-1, -1));

            return new TransitionViews(maskView, clipView, contentView);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

}
