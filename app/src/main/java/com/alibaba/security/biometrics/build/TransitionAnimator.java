/*
 * Sets the enter and exit animations for an activity's pending transition from a TransitionMode.
 * The switch runs on ordinal(): null and ordinal 0 disable animation, and 1 to 4 pick the right,
 * left, bottom and top resource pairs. Reordering the enum's constants therefore changes which
 * animation is used.
 */
package com.alibaba.security.biometrics.build;

import android.app.Activity;

import com.alibaba.security.biometrics.transition.TransitionMode;

import me.ele.R;

/**
 * 过渡动画
 */
public class TransitionAnimator {

    /**
     * Per Android's rules for overridePendingTransition, this takes effect only when called right
     * after startActivity or finish.
     */
    public static void applyTransition(Activity activity, TransitionMode transition) {
        if (transition == null) {
            /**
             * 没有过渡动画
             */
            activity.overridePendingTransition(0, 0);
            return;
        }

        // cases are TransitionMode ordinals
        switch (transition.ordinal()) {
            case 0:
                /**
                 * 没有过渡动画
                 */
                activity.overridePendingTransition(0, 0);
                break;
            case 3:
                /**
                 * 底部弹入的过渡动画
                 */
                activity.overridePendingTransition(R.anim.rp_anim_face_bottom_in, R.anim.rp_anim_face_bottom_out);
                break;
            case 2:
                /**
                 * 左部弹入的过渡动画
                 */
                activity.overridePendingTransition(R.anim.rp_anim_face_left_in, R.anim.rp_anim_face_left_out);
                break;
            case 4:
                /**
                 * 顶部弹入的过渡动画
                 */
                activity.overridePendingTransition(R.anim.rp_anim_face_top_in, R.anim.rp_anim_face_top_out);
                break;
            case 1:
                /**
                 * 右部弹入的过渡动画
                 */
                activity.overridePendingTransition(R.anim.rp_anim_face_right_in, R.anim.rp_anim_face_right_out);
                break;
            // Any higher ordinal leaves the system's default transition in place.
            default:
                break;
        }
    }
}
