/*
 * Image view that starts and stops frame animations for resources set by id. setImageResource
 * stops the drawable it held before, loads the new one and starts it if it is an
 * AnimationDrawable, and detaching from the window stops it again. Drawables passed straight to
 * setImageDrawable are not stored in mDrawable, so they are neither started nor stopped here.
 */
package me.ele.im.uikit.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AnimationImageView extends AppCompatImageView {
    private static transient IpChange $ipChange;
    /**
     * Last drawable loaded by setImageResource, kept so its animation can be stopped later.
     */
    private Drawable mDrawable;

    public AnimationImageView(Context context) {
        super(context);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17700")) {
            change.ipc$dispatch("17700", new Object[]{this, resId});
        } else {
            // Stopping before mDrawable is replaced is the last point at which the previous
            // animation is still reachable.
            this.stopAnimation();
            this.mDrawable = ContextCompat.getDrawable(this.getContext(), resId);
            // The base setImageDrawable gets the exact instance held in mDrawable, so the drawable
            // started below is the one shown.
            super.setImageDrawable(this.mDrawable);
            this.startAnimation();
        }
    }

    private void startAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17710")) {
            change.ipc$dispatch("17710", new Object[]{this});
        } else if (this.mDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable)this.mDrawable).start();
        }

    }

    private void stopAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17723")) {
            change.ipc$dispatch("17723", new Object[]{this});
        } else if (this.mDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable)this.mDrawable).stop();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17695")) {
            change.ipc$dispatch("17695", new Object[]{this});
        } else {
            // Stops the animation before the base detach, so the drawable no longer advances
            // frames while the view is off the window.
            this.stopAnimation();
            super.onDetachedFromWindow();
        }

    }
}
