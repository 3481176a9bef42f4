// Stand-in for the map SDK's marker animations (com.amap.api.maps.model.animation): no map SDK is had here.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.Marker;

/**
 * A marker animation. No map draws frames here: a marker that starts it reports the start, takes
 * the animation's end state at once and reports the end.
 */
public abstract class Animation {
    private AnimationListener listener;
    private long duration;
    private Interpolator interpolator;

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    public void setAnimationListener(AnimationListener listener) { this.listener = listener; }
    public void setDuration(long duration) { this.duration = duration; }
    public void setInterpolator(Interpolator interpolator) { this.interpolator = interpolator; }
    public long getDuration() { return duration; }

    /** Runs the animation on the marker from start to end. */
    public void run(Marker marker) {
        if (listener != null) listener.onAnimationStart();
        applyEnd(marker);
        if (listener != null) listener.onAnimationEnd();
    }

    /** Puts the marker in the state this animation ends in. */
    protected abstract void applyEnd(Marker marker);
}
