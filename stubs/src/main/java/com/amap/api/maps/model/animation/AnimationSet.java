// Stand-in for the map SDK's marker animations (com.amap.api.maps.model.animation): no map SDK is had here.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/** Several animations run together; the marker ends in each one's end state, in the order added. */
public class AnimationSet extends Animation {
    private final boolean shareInterpolator;
    private final List<Animation> animations = new ArrayList<>();

    public AnimationSet(boolean shareInterpolator) {
        this.shareInterpolator = shareInterpolator;
    }

    public void addAnimation(Animation animation) {
        if (animation != null) animations.add(animation);
    }

    @Override
    protected void applyEnd(Marker marker) {
        for (Animation animation : animations) animation.applyEnd(marker);
    }
}
