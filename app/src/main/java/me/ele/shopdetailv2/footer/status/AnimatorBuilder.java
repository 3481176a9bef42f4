/*
 * Collects property animators for a view into a list through chained calls, each of which returns
 * the builder. The add methods append one ObjectAnimator each for an int, float or colour
 * property, built from the given target, property name and values. Callers read the result through
 * getAnimators, which returns the builder's own list, so a later clear or add changes what they
 * already hold.
 */
package me.ele.shopdetailv2.footer.status;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class AnimatorBuilder {
    private static transient IpChange $ipChange;
    /**
     * Animators keep the order in which they were added; the same animator can be added twice.
     */
    private ArrayList<Animator> animators = new ArrayList<>();
    private int duration;

    static {
        ReportUtil.addClassCallTime(1206365312);
    }

    public AnimatorBuilder clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2241")) {
            return (AnimatorBuilder) change.ipc$dispatch("2241", new Object[]{this});
        }
        // Empties the list instance that getAnimators has already handed out, not a fresh copy.
        this.animators.clear();
        return this;
    }

    public AnimatorBuilder addAnimator(Animator animator) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2195")) {
            return (AnimatorBuilder) change.ipc$dispatch("2195", new Object[]{this, animator});
        }
        this.animators.add(animator);
        return this;
    }

    /**
     * With several values the property runs through them in order, e.g. ("scrollY", 0, 120) goes
     * from 0 to 120; with a single value it is the end value and the start is read from the
     * property's getter.
     */
    public AnimatorBuilder addIntAnimator(View target, String targetProp, int... keyframe) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2231")) {
            return (AnimatorBuilder) change.ipc$dispatch("2231", new Object[]{this, target, targetProp, keyframe});
        }
        this.animators.add(ObjectAnimator.ofInt(target, targetProp, keyframe));
        return this;
    }

    public AnimatorBuilder addFloatAnimator(View target, String targetProp, float... keyframe) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2222")) {
            return (AnimatorBuilder) change.ipc$dispatch("2222", new Object[]{this, target, targetProp, keyframe});
        }
        this.animators.add(ObjectAnimator.ofFloat(target, targetProp, keyframe));
        return this;
    }

    /**
     * ofArgb interpolates alpha, red, green and blue separately, so red to blue passes through
     * purple tones instead of the unrelated colours that plain int steps would give.
     */
    public AnimatorBuilder addColorAnimator(View target, String targetProp, int... values) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2205")) {
            return (AnimatorBuilder) change.ipc$dispatch("2205", new Object[]{this, target, targetProp, values});
        }
        this.animators.add(ObjectAnimator.ofArgb(target, targetProp, values));
        return this;
    }

    public AnimatorBuilder setDuration(int duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2266")) {
            return (AnimatorBuilder) change.ipc$dispatch("2266", new Object[]{this, duration});
        }
        this.duration = duration;
        return this;
    }

    public ArrayList<Animator> getAnimators() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2253")) {
            return (ArrayList) change.ipc$dispatch("2253", new Object[]{this});
        }
        // Returns the internal list itself, so changes made by the caller also affect the builder.
        return this.animators;
    }
}
