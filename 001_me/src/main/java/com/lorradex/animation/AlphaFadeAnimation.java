/*
 * Builds one opacity animator for the target view from the configuration's start and end
 * percentages. It sets the view's alpha to the start value first, then passes the animator through
 * applyOptions and returns it in a one-element list.
 */
package com.lorradex.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;
import com.lorradex.model.AnimationConfig;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(version = {0, 1, 646, 39})
public class AlphaFadeAnimation extends BaseAnimator{
    private static transient IpChange $ipChange;
    
    public AlphaFadeAnimation(View target, AnimationConfig configuration) {
        super(target, configuration);
    }
    
    @Override public List<ObjectAnimator> createAnimators() {

        //Instant Run
        IpChange $ipChange = AlphaFadeAnimation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "207669")) {
            return (List) $ipChange.ipc$dispatch("207669", new Object[]{this});
        }

        // Percentages become fractions, so 40 gives 0.4f.
        float from = configuration.getStartOpacity() / 100.0f;
        float to = configuration.getEndOpacity() / 100.0f;
        // The values swap only for "reverse" with a non-positive interval, so a start of 0 and an
        // end of 100 then animate from 1.0 to 0.0.
        if ("reverse".equals(configuration.getPlayDirection()) && configuration.getInterval() <= 0) {
            float swap = from;
            from = to;
            to = swap;
        }
        view.setAlpha(from);
        ObjectAnimator anim = ObjectAnimator
            .ofFloat(view, "alpha", from, to)
            .setDuration((int) (configuration.getDuration() * 1000));
        List<ObjectAnimator> animatorList = new ArrayList<>();
        animatorList.add(applyOptions(anim));
        return animatorList;
    }
}
