/*
 * Builds Android animation sets that move a view by fractions of its parent's size: one slides it
 * in from below, one slides it out through the top, and one slides it up and then off to the left.
 * Each call returns a new set. If the hot-patch hook supports the method's id, the patched result
 * is returned instead.
 */
package com.lorradex.animation3;

import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 2079, 39})
public class SlideAnimations {

    public static AnimationSet createSlideInFromBottom() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217795")) {
            return (AnimationSet) change.ipc$dispatch("217795", new Object[0]);
        }
        // Passing true makes every child animation share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        // Y starts one full parent height below (1f) and ends at the resting position (0f), while
        // X stays at 0, so the view rises into place over 1000 ms.
        TranslateAnimation slideUp = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f
        );
        slideUp.setDuration(1000);
        set.addAnimation(slideUp);
        return set;
    }

    public static AnimationSet createSlideOutToTop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217802")) {
            return (AnimationSet) change.ipc$dispatch("217802", new Object[0]);
        }
        AnimationSet set = new AnimationSet(true);
        // Y goes from 0 to -1f, one full parent height upward, so the view leaves through the top
        // edge.
        TranslateAnimation slideUp = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1f);
        slideUp.setDuration(1000);
        set.addAnimation(slideUp);
        return set;
    }

    public static AnimationSet createSlideUpSet() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217809")) {
            return (AnimationSet) change.ipc$dispatch("217809", new Object[0]);
        }
        AnimationSet slideupAnimSet = new AnimationSet(true);

        TranslateAnimation slideUp = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f);
        slideUp.setDuration(1000);
        // Fill-after keeps the view at the risen position instead of snapping back below before
        // the second move.
        slideUp.setFillAfter(true);
        // After the slide-up finishes, move out to the left.
        TranslateAnimation slideLeft = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f);
        slideLeft.setDuration(2000);
        // An offset of 1000 ms matches slideUp's duration, so the 2000 ms leftward move starts as
        // the rise ends and the whole set runs 3000 ms.
        slideLeft.setStartOffset(1000);
        slideLeft.setFillAfter(true);
        slideupAnimSet.addAnimation(slideUp);
        slideupAnimSet.addAnimation(slideLeft);

        return slideupAnimSet;
    }
    // Hot-patch hook; when set, calls are dispatched to the patch.
    private static transient IpChange $ipChange;
}
