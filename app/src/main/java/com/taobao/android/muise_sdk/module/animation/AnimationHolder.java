/*
 * Plays a list of AnimatorSets strictly one after another. start attaches an end listener to every
 * set that advances to the next set, then starts the first. stop halts the chain, runs the
 * cancel-to-final runnables and ends the running set. The shared state is the current index plus
 * the started and stopped flags.
 */
package com.taobao.android.muise_sdk.module.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.android.muise_sdk.util.RunnableEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画管理器
 */
public class AnimationHolder {

    @NonNull
    private List<AnimatorSet> animatorSets;

    /**
     * -1 means nothing has played yet; playNext pre-increments, so the first set played is index
     * 0.
     */
    private int currentIndex = -1;

    private boolean started;

    private boolean stopped;

    @Nullable
    private AnimatorSet currentAnimator;

    @Nullable
    private final ArrayList<RunnableEx> mCancelToFinal;

    public AnimationHolder(@NonNull List<AnimatorSet> animatorSets, ArrayList<RunnableEx> cancelToFinal) {
        this.animatorSets = animatorSets;
        mCancelToFinal = cancelToFinal;
    }

    public void start() {
        if (started) {
            return;
        }

        started = true;

        for (AnimatorSet animatorSet : animatorSets) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    playNext();
                }
            });
        }

        playNext();
    }

    private void playNext() {
        if (stopped) {
            return;
        }

        if (currentIndex + 1 < animatorSets.size()) {
            currentAnimator = animatorSets.get(++currentIndex);
            if (null != currentAnimator) {
                currentAnimator.start();
            }
        }
    }

    public void stop() {
        // The flag is set before end() because ending fires onAnimationEnd, which calls playNext;
        // with stopped already true, that call returns instead of starting the next set.
        stopped = true;

        if (null != mCancelToFinal) {
            for (RunnableEx runnable : mCancelToFinal) {
                runnable.run();
            }
        }

        if (started && null != currentAnimator) {
            currentAnimator.end();
        }
    }

}
