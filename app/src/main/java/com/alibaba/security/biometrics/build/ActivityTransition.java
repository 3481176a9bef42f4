/*
 * Applies an enter/exit animation pair to an Activity's pending transition, chosen by the ordinal
 * of a TransitionMode; it belongs right after startActivity or finish, as
 * overridePendingTransition requires.
 */
package com.alibaba.security.biometrics.build;

import android.app.Activity;

import com.alibaba.security.biometrics.transition.TransitionMode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

/**
 * activity间跳转的动画工具类
 */
public class ActivityTransition {
    /**
     * Patch hook read by each method; when AndroidInstantRuntime reports support for the method's
     * key, the call goes to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * 为指定Activity设置切换动画
     *
     * @param activity activity
     * @param mode     TransitionMode
     */
    public static void applyTransition(Activity activity, TransitionMode mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171977")) {
            ipChange.ipc$dispatch("171977", new Object[]{activity, mode});
            return;
        }
        // A null mode, like ordinal 0, passes 0 for both resources, which turns the animation off.
        if (mode == null) {
            activity.overridePendingTransition(0, 0);
            return;
        }
        switch (mode.ordinal()) {
            case 0:
                activity.overridePendingTransition(0, 0);
                break;
            case 1:
                activity.overridePendingTransition(R.anim.rp_anim_face_right_in, R.anim.rp_anim_face_right_out);
                break;
            case 2:
                activity.overridePendingTransition(R.anim.rp_anim_face_left_in, R.anim.rp_anim_face_left_out);
                break;
            case 3:
                activity.overridePendingTransition(R.anim.rp_anim_face_bottom_in, R.anim.rp_anim_face_bottom_out);
                break;
            case 4:
                activity.overridePendingTransition(R.anim.rp_anim_face_top_in, R.anim.rp_anim_face_top_out);
                break;
            // Ordinals above 4 leave the pending transition untouched, so the system default
            // applies.
            default:
                break;
        }
    }
}
