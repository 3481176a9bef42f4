/*
 * Turns a JSON list of animation entries into an AnimationHolder attached to a UI node. commit
 * resolves the node by id, converts each entry to an AnimationProp and passes it to
 * parseAnimation. parseAnimation builds one AnimatorSet whose sub-animations play together, using
 * the entry's duration, delay and interpolator. The sets keep the entries' order and go to
 * AnimationHolder, which plays them one after another. commit stores the holder on the node but
 * does not start it.
 */
package com.taobao.android.muise_sdk.module.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_annotations.MUSModuleSpec;
import com.taobao.android.muise_annotations.OnDispatchMethod;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MUSModuleSpec
public class MUSAnimationModuleSpec {

    @OnDispatchMethod(uiThread = true)
    public static void commit(MUSModule module, int nodeId, final JSONArray animations) {

        // Nothing is built or replaced on the node when the list is null or empty, or when no node
        // has this id.
        if (animations == null || animations.isEmpty()) {
            return;
        }

        MUSDKInstance musdkInstance = (MUSDKInstance) module.getInstance();
        final UINode node = musdkInstance.findNodeById(nodeId);
        if (node == null) {
            if (MUSLog.isOpen()) {
                MUSLog.w("[AnimationModule] can't find uiNode with nodeId-" + nodeId);
            }
            return;
        }

        // Sized to the entry count, but entries that are null, empty, malformed or produce no
        // animators are left out, so positions here need not match positions in the input.
        List<AnimatorSet> animatorSets = new ArrayList<>(animations.size());

        for (int i = 0, size = animations.size(); i < size; ++i) {
            JSONObject json = animations.getJSONObject(i);

            if (json == null || json.isEmpty()) {
                continue;
            }

            // Each entry is converted inside its own try, so a bad entry is logged and skipped
            // while later entries are still processed.
            try {
                AnimationProp prop = JSON.toJavaObject(json, AnimationProp.class);

                // An entry is skipped if it has no sub-animations or its duration is 0 or less; a
                // missing duration reads as 0.
                if (prop == null || prop.getAnimations() == null
                        || prop.getAnimations().isEmpty() || prop.getDuration() <= 0) {
                    continue;
                }

                AnimatorSet animatorSet = parseAnimation(prop, node);
                if (null != animatorSet) {
                    animatorSets.add(animatorSet);
                }
            } catch (Exception e) {
                MUSLog.e(e);
            }
        }

        // If every entry was skipped, the node keeps whatever holder it had before.
        if (animatorSets.isEmpty()) {
            return;
        }

        // No cancel runnables are supplied, so stop on this holder only ends the running set.
        AnimationHolder animationHolder = new AnimationHolder(animatorSets, null);
        node.setAnimationHolder(animationHolder);
    }

    @Nullable
    private static AnimatorSet parseAnimation(@NonNull final AnimationProp prop, @NonNull final UINode node) {
        List<Animator> animatorList = new ArrayList<>(prop.getAnimations().size());
        // One interpolator instance, or null, is shared by every sub-animation in this entry.
        TimeInterpolator interpolator = AnimationFactory.createTimeInterpolator(prop);
        // end value of the previous animation of each type, used as the next default start
        Map<String, Float> styleEndValues = new HashMap<>();

        for (AnimationSubProp animation : prop.getAnimations()) {
            // A missing or negative valueTo skips the sub-animation, because it would have no
            // target.
            if (animation == null || !AnimationSubProp.isValid(animation.getValueTo())) {
                if (MUSLog.isOpen()) {
                    MUSLog.w("toValue is missing");
                }
                continue;
            }

            final BaseAnimationFunc func = AnimationFactory.createAnimation(animation, node);
            if (func == null) {
                continue;
            }

            // The start value comes from the first of these that applies: an explicit valueFrom of
            // 0 or more, then the previous valueTo of the same type in this entry, then the func's
            // default. Example: two opacity sub-animations with no valueFrom and targets 0.5 and 1
            // run from the default to 0.5, then from 0.5 to 1. The map is local to this call, so
            // the next entry starts again from the default.
            Float fromValue = styleEndValues.get(func.getAnimationType());
            if (null == fromValue) {
                fromValue = func.getDefaultFromValue(node);
            }

            float customFromValue = animation.getValueFrom();
            if (AnimationSubProp.isValid(customFromValue)) {
                fromValue = customFromValue;
            }

            Float toValue = animation.getValueTo();
            // The target is recorded even when valueFrom was explicit, so chaining follows each
            // sub-animation's end point, not its start.
            styleEndValues.put(func.getAnimationType(), toValue);

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromValue, animation.getValueTo());
            valueAnimator.setDuration(prop.getDuration());
            if (null != interpolator) {
                valueAnimator.setInterpolator(interpolator);
            }
            // Each frame's float is passed to the func, which applies it to the node the func was
            // built with.
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    func.updateAnimation(value.floatValue());
                }
            });
            animatorList.add(valueAnimator);
        }

        // Returning null tells commit to leave this entry out.
        if (animatorList.isEmpty()) {
            return null;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // The delay holds back the whole set; under AnimationHolder it becomes a pause after the
        // previous set ends.
        animatorSet.setStartDelay(prop.getDelay());
        animatorSet.playTogether(animatorList);

        return animatorSet;
    }

}
