/*
 * Plays a list of AnimatorSet objects one after another: start attaches an end listener to every
 * set and launches the first, and each end event calls playNext to launch the following set.
 * currentIndex and currentAnimator track the set now running, and the stopped flag, set by stop,
 * blocks any further advance. stop also runs the cancel-to-final runnables so targets reach their
 * end state.
 */
package com.taobao.android.weex_framework.module.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnimationHolder {
    private static transient IpChange $ipChange;
    /**
     * The value -1 means no set has been started yet, so the first playNext picks index 0.
     */
    private int currentIndex = -1;
    @Nullable
    private AnimatorSet currentAnimator;
    @Nullable
    private final ArrayList<RunnableEx> mCancelToFinal;
    @NonNull
    private List<AnimatorSet> animatorSets;
    private boolean started;
    private boolean stopped;

    static {
        ReportUtil.addClassCallTime(-2121599618);
    }

    public AnimationHolder(@NonNull List<AnimatorSet> animatorSets, ArrayList<RunnableEx> cancelToFinal) {
        this.animatorSets = animatorSets;
        this.mCancelToFinal = cancelToFinal;
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99014")) {
            ipChange.ipc$dispatch("99014", new Object[]{this});
        } else if (!this.started) {
            this.started = true;
            for (AnimatorSet animatorSet : this.animatorSets) {
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1252233867);
                    }

                    public void onAnimationEnd(Animator animator) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "99102")) {
                            ipChange.ipc$dispatch("99102", new Object[]{this, animator});
                            return;
                        }
                        AnimationHolder.this.playNext();
                    }
                });
            }
            playNext();
        }
    }

    private void playNext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99005")) {
            ipChange.ipc$dispatch("99005", new Object[]{this});
        } else if (!this.stopped && this.currentIndex < this.animatorSets.size() - 1) {
            this.currentAnimator = this.animatorSets.get(this.currentIndex + 1);
            this.currentIndex++;
            AnimatorSet animatorSet = this.currentAnimator;
            if (animatorSet != null) {
                animatorSet.start();
            }
        }
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99024")) {
            ipChange.ipc$dispatch("99024", new Object[]{this});
            return;
        }
        // stopped is set before ending the current set because end() fires onAnimationEnd, and
        // playNext would otherwise start the next set.
        this.stopped = true;
        ArrayList<RunnableEx> cancelToFinal = this.mCancelToFinal;
        if (cancelToFinal != null) {
            Iterator<RunnableEx> it = cancelToFinal.iterator();
            while (it.hasNext()) {
                it.next().run();
            }
        }
        // Before start no set has run, so there is nothing to end; the cancel runnables above
        // still run.
        if (this.started) {
            AnimatorSet animatorSet = this.currentAnimator;
            if (animatorSet != null) {
                animatorSet.end();
            }
        }
    }
}
