/*
 * Builds one animator that drives a float property named "rippleValue" on the target view from 0
 * to 1 over the configured duration. Before returning it through applyOptions, it turns off child
 * clipping on three ancestor levels and stores the configured ripple color as a tag on the view.
 */
package com.lorradex.animation;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;
import com.lorradex.model.AnimationConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 波纹动画
 */
@VersionInfo(version = {0, 1, 646, 91})
public class RippleAnimation extends BaseAnimator{
    private static transient IpChange $ipChange;
    
    public RippleAnimation(View target, AnimationConfig configuration) {
        super(target, configuration);
    }
    
    // The lint check is suppressed because "rippleValue" is looked up by name on the view's class
    // at run time.
    @SuppressLint("ObjectAnimatorBinding")
    @Override public List<ObjectAnimator> createAnimators() {

        //Instant Run
        IpChange $ipChange = RippleAnimation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "207696")) {
            return (List) $ipChange.ipc$dispatch("207696", new Object[]{this});
        }


        // The steps after this need the view attached under at least three ViewGroup ancestors;
        // otherwise a cast fails or getParent returns null.
        ObjectAnimator ripple = ObjectAnimator.ofFloat(view, "rippleValue", 0, 1)
            .setDuration((int) (configuration.getDuration() * 1000));
    
        //Don't clip the view
        ((ViewGroup) view.getParent()).setClipChildren(false);
        ((ViewGroup) view.getParent().getParent()).setClipChildren(false);
        ((ViewGroup) view.getParent().getParent().getParent()).setClipChildren(false);
    
        //Set color under the ripple color tag id
        view.setTag(2097610712, configuration.getRippleColor());
    
        List<ObjectAnimator> animatorList = new ArrayList<>();
        animatorList.add(applyOptions(ripple));
        return animatorList;
    }
}
