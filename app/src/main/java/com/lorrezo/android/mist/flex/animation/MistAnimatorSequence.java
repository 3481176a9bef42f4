/*
 * Chains several MistAnimatorSet groups so they play one after another inside a single
 * AnimatorSet. playSequentially must run before setTarget so each group receives the view and its
 * size. start and cancel act on the whole chain at once.
 */
package com.lorrezo.android.mist.flex.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MistAnimatorSequence {
    private String animationIdentifyKB;

    private AnimatorSet mAnimatorSet;
    private List<MistAnimatorSet> mMistAnimatorSetList;

    public MistAnimatorSequence(){
        mAnimatorSet = new AnimatorSet();
    }

    public String getAnimationIdentifyKB() {
        return animationIdentifyKB;
    }

    public void setAnimationIdentifyKB(String animationIdentifyKB){
        this.animationIdentifyKB = animationIdentifyKB;
    }

    /**
     * Keeps the groups so setTarget can pass the view and its size on to each of them.
     */
    public void playSequentially(List<MistAnimatorSet> list) {
        mMistAnimatorSetList = list;
        List<Animator> animatorList = new ArrayList<>();
        for(MistAnimatorSet mistAnimatorSet : list) {
            animatorList.add(mistAnimatorSet.getAnimatorSet());
        }
        mAnimatorSet.playSequentially(animatorList);
    }

    public void setTarget(View view, int width, int height) {
        mAnimatorSet.setTarget(view);
        // If setTarget is called before playSequentially, only the outer set gets the view; no
        // group receives pivots or targets.
        if(mMistAnimatorSetList != null) {
            for(MistAnimatorSet mistAnimatorSet : mMistAnimatorSetList) {
                mistAnimatorSet.setTarget(view, width, height);
            }
        }
    }
    public void start(){
        mAnimatorSet.start();
    }

    public void cancel() {
        mAnimatorSet.cancel();
    }
}
