/*
 * Turns a JSON array of animation descriptions into Android AnimatorSets for one node found by id.
 * Each array element becomes an AnimationProp whose sub-animations each drive one
 * BaseAnimationFunc through a ValueAnimator. All sub-animators of an element share its duration
 * and interpolator and play together after its delay. Elements are skipped when they are empty or
 * fail to convert, have no sub-animations, or have a duration of zero or less. The surviving sets
 * are handed to AnimationHolder.
 */
package com.taobao.android.weex_framework.module.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_annotations.MUSModuleSpec;
import com.taobao.android.muise_annotations.OnDispatchMethod;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.INode;
import com.taobao.android.weex_framework.util.MUSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MUSModuleSpec
public class MUSAnimationModuleSpec {
    @OnDispatchMethod(uiThread = true)
    static void commit(MUSModule module, int nodeRef, JSONArray animations){

        // A null or empty array returns before any node lookup.
        if (animations == null || animations.isEmpty()) {
            return;
        }
        MUSDKInstance instance= (MUSDKInstance) module.getInstance();
        INode node = instance.findNodeById(nodeRef);

        // An unknown node id only logs a warning, and only when logging is open; nothing is
        // animated.
        if(node == null){
            if(MUSLog.isOpen()){
                MUSLog.w("[AnimationModule] can't find uiNode with nodeId-" + nodeRef);
            }
            return;
        }

        // parse AnimationPayLoad
        List<AnimatorSet> animatorSetList = new ArrayList<>(animations.size());
        for (int index = 0, size = animations.size(); index < size; index++) {
            JSONObject animationJsonObj = animations.getJSONObject(index);
            if (animationJsonObj ==null || animationJsonObj.isEmpty()) {
                continue;
            }

            // A conversion or parsing exception is logged and drops only that element, so the
            // remaining elements still run.
            try {
                AnimationProp animationProp = JSON.toJavaObject(animationJsonObj, AnimationProp.class);
                if (animationProp == null || animationProp.getAnimations() == null ||
                        animationProp.getAnimations().isEmpty() || animationProp.getDuration() <= 0) {
                    continue;
                }

                AnimatorSet animatorSet = parseAnimation(animationProp, node);
                if(animatorSet != null){
                    animatorSetList.add(animatorSet);
                }

            } catch (Exception e) {
                MUSLog.e(e);
            }

        }

        // When every element was skipped, no AnimationHolder is created.
        if (animatorSetList.isEmpty()) {
            return;
        }

        new AnimationHolder(animatorSetList,null);
    }

    /**
     * Parse Animation
     * @param animationProp 包括动画属性数组以及时间参数
     * @param node
     */

    @Nullable
    private static AnimatorSet parseAnimation(@NonNull AnimationProp animationProp, @NonNull INode node) {
        List<Animator> animatorList = new ArrayList<>(animationProp.getAnimations().size());
        // One interpolator per element is shared by all of its sub-animators; if it is null, the
        // ValueAnimator keeps its default.
        TimeInterpolator interpolator = AnimationFactory.createTimeInterpolator(animationProp);

        // Keyed by animation type, it chains start values. For two opacity sub-props to 0.5 and
        // then to 1 with no explicit from, the first starts at the node's current opacity and the
        // second starts at 0.5.
        Map<String, Float> fromValueMap = new HashMap<>();
        for(AnimationSubProp animationSubProp : animationProp.getAnimations()){

            // A sub-prop without a valid toValue is skipped with a warning, since it has no end
            // point.
            if(animationSubProp == null || !AnimationSubProp.isValid(animationSubProp.getValueTo())){
                if(MUSLog.isOpen()) {
                    MUSLog.w("toValue is missing");
                }
                continue;
            }

            // get animation func
            final BaseAnimationFunc func = AnimationFactory.createAnimation(animationSubProp, node);
            // When the factory returns no func for a sub-prop, that sub-prop is silently dropped.
            if(func == null){
                continue;
            }

            // get from value
            Float fromValue = fromValueMap.get(func.getAnimationType());
            if(fromValue == null){
                fromValue = func.getDefaultFromValue(node);
            }
            // An explicit valid from value overrides both the chained value and the node's
            // default.
            if(AnimationSubProp.isValid(animationSubProp.getValueFrom())){
                fromValue = animationSubProp.getValueFrom();
            }

            Float toValue = animationSubProp.getValueTo();

            // save the toValue, which will be used as the next animation's fromValue
            fromValueMap.put(func.getAnimationType(), toValue );

            // Set the real animation frame
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromValue.floatValue(), animationSubProp.getValueTo().floatValue());
            valueAnimator.setDuration(animationProp.getDuration());
            if(interpolator != null){
                valueAnimator.setInterpolator(interpolator);
            }
            // Each frame passes the current float to the func, which applies it to the node.
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    func.updateAnimation((Float) animation.getAnimatedValue());
                }
            });

            animatorList.add(valueAnimator);
        }

        // Returning null when nothing is valid makes commit leave this element out.
        if(animatorList.isEmpty()){
            return null;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // The delay is set on the set, not on each animator, so all sub-animations start together
        // after it.
        animatorSet.setStartDelay(animationProp.getDelay());
        animatorSet.playTogether(animatorList);

        return animatorSet;
    }
}
